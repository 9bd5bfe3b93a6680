/*
 * Receives the traced Path and closes the activity's loading dialog. For a non-null path it logs a
 * "remover_result" analytics event and gives the path to the binding's pathImage view. A null path
 * only closes the dialog.
 */
package app.removebg;

import android.graphics.Path;

import androidx.lifecycle.Observer;

import app.analytics.AnalyticsTracker;
import app.ui.binding.AdImageBinding;

import com.ralderel.vpn.removebg.RemoveBgActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveBgResultObserver<T> implements Observer {

    public final /* synthetic */ RemoveBgActivity activity;

    public RemoveBgResultObserver(RemoveBgActivity removeBgActivity) {
        this.activity = removeBgActivity;
    }

    @Override
    public void onChanged(Object obj) {
        Path path2 = (Path) obj;
        // dismissNow runs before the null check, so it also runs for a null result.
        this.activity.loadingDialog.dismissNow();
        if (path2 != null) {
            RemoveBgActivity removeBgActivity = this.activity;
            Objects.requireNonNull(removeBgActivity);
            AnalyticsTracker.INSTANCE.logEvent("remover_result");
            // The binding must already be assigned, or a Kotlin uninitialized-property exception
            // is thrown.
            AdImageBinding adImageBinding = removeBgActivity.binding;
            if (adImageBinding != null) {
                adImageBinding.pathImage.setPath(path2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
