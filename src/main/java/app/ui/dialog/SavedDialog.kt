/*
 * Shows a short message in a non-cancelable BaseDialog that closes itself two seconds after its
 * content view is built.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.ui.binding.TextBinding
import com.ralderel.vpn.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SavedDialog(val tips:String): BaseDialog() {
    lateinit var binding: TextBinding
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.dialog_saved, null, false)
        binding = TextBinding(view as FrameLayout, view.findViewById(R.id.tips))
        binding.textView.text = tips
        // Close the dialog on its own after two seconds; the timer ends with the dialog
        lifecycleScope.launch {
            delay(2000)
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it, so it stays until the timer in
        // createContentView dismisses it, unless code closes it first.
        isCancelable = false
    }
}
