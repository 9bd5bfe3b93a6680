/*
 * Finishes the keyboard-apply flow when a saved-image path arrives. It closes the progress dialog
 * if one is open, shows a SavedDialog with the success text only for a non-null path, and then
 * clears the activity's selectedIndex.
 */
package app.keyboard;

import androidx.lifecycle.Observer;

import app.ui.dialog.RemoveProcessDialog;
import app.ui.dialog.SavedDialog;

import com.ralderel.vpn.R;
import com.ralderel.vpn.page.keyboard.KeyboardActivity;

public final class SaveResultObserver<T> implements Observer {
    public final KeyboardActivity activity;

    public SaveResultObserver(KeyboardActivity keyboardActivity) {
        this.activity = keyboardActivity;
    }

    @Override
    public void onChanged(Object obj) {
        String savedPath = (String) obj;
        RemoveProcessDialog progressDialog = this.activity.removeProcessDialog;
        if (progressDialog != null) {
            // dismissNow removes the dialog synchronously, before any success dialog is shown.
            progressDialog.dismissNow();
        }
        // a null path means the image could not be saved
        if (savedPath != null) {
            String message = this.activity.getString(R.string.apply_success);
            new SavedDialog(message).show(this.activity.getSupportFragmentManager(), "SavedDialog");
        }
        // Cleared on both success and failure, so the next selection starts fresh.
        this.activity.selectedIndex = null;
    }
}
