/*
 * Base for the dialog fragments here: each subclass supplies its view through createContentView,
 * and onCreateDialog wraps it in a Dialog using the SurfDialog style that ignores touches outside
 * it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ralderel.vpn.R;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment {
    public abstract View createContentView();

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(requireContext(), R.style.SurfDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createContentView());
        return dialog;
    }
}
