/*
 * Shows the outcome of a save. A non-null path string opens a SavedDialog with the save_success
 * text, tagged "SavedDialog" in the fragment manager. Null shows a save_failed toast.
 */
package app.removebg;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.ui.dialog.SavedDialog;

import com.ralderel.vpn.R;
import com.ralderel.vpn.removebg.RemoveBgActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SaveResultObserver<T> implements Observer {
    public final /* synthetic */ RemoveBgActivity activity;

    public SaveResultObserver(RemoveBgActivity removeBgActivity) {
        this.activity = removeBgActivity;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        if (str != null) {
            String string = this.activity.getString(R.string.save_success);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.save_success)");
            new SavedDialog(string).show(this.activity.getSupportFragmentManager(), "SavedDialog");
            return;
        }
        Activity activity = this.activity;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, activity.getString(R.string.save_failed), 0).show();
    }
}
