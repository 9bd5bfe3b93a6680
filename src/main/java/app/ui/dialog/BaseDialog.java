package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ralderel.vpn.R;

import i.l.b.l_2;

/**
 * Base for dialogs whose content comes from createContentView; touching outside never closes them.
 */
public abstract class BaseDialog extends l_2 {
    public abstract View createContentView();

    @Override
    public Dialog F0(Bundle bundle) {
        // The content view is built anew each time this runs.
        Dialog dialog = new Dialog(q0(), R.style.SurfDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createContentView());
        return dialog;
    }
}
