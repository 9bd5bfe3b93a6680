/*
 * Handles the choice of a keyboard item by index. It logs keyboard_select, builds a KeyboardDialog
 * whose confirm action is a StoragePermissionAction carrying that index, keeps the dialog on the
 * activity and shows it.
 */
package app.keyboard;

import app.analytics.AnalyticsTracker;
import app.ui.dialog.KeyboardDialog;

import com.ralderel.vpn.page.keyboard.KeyboardActivity;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class KeyboardSelectAction extends Lambda implements Function1 {
    public final KeyboardActivity activity;

    public KeyboardSelectAction(KeyboardActivity keyboardActivity) {
        super(1);
        this.activity = keyboardActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument arrives as a boxed Number and is narrowed to int; this is the index later
        // stored as the activity's selectedIndex.
        int intValue = ((Number) obj).intValue();
        AnalyticsTracker.INSTANCE.logEvent("keyboard_select");
        KeyboardActivity keyboardActivity = this.activity;
        KeyboardDialog keyboardDialog = new KeyboardDialog();
        keyboardDialog.onConfirm = new StoragePermissionAction(this, intValue);
        // Stored on the activity so StoragePermissionAction can dismiss the same dialog later.
        keyboardActivity.keyboardDialog = keyboardDialog;
        DialogFragment dialog = this.activity.keyboardDialog;
        if (dialog != null) {
            dialog.show(this.activity.getSupportFragmentManager(), "KeyboardDialog");
        }
        return Unit.INSTANCE;
    }
}
