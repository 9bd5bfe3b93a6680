package app.ui.dialog

import android.os.Bundle
import android.view.View
import app.ui.binding.DialogSavedBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SavedDialog(val tips:String): BaseDialog() {
    lateinit var binding: DialogSavedBinding
    override fun createContentView(): View {
        binding =  DialogSavedBinding.inflate(layoutInflater)
        binding.tips.text = tips
        // Close the dialog on its own after two seconds
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            dismissDialog(true,false)
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps are ignored, so only the two-second timer in
        // createContentView closes this dialog.
        isCancelable = false
    }
}
