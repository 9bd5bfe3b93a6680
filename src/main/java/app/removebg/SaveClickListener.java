/*
 * Handles a save tap. It logs "remove_save", then requests storage write permission through the
 * activity's launcher if not granted and stops there. With permission, it takes the rendered
 * result bitmap from pathImage and saves it through ImageSaver under the "remove_bg" name. The
 * returned value is posted to the view model's savedPath.
 */
package app.removebg;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsTracker;
import app.device.ImageSaver;
import app.ui.binding.AdImageBinding;

import com.ralderel.vpn.removebg.RemoveBgActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SaveClickListener implements View.OnClickListener {

    public final /* synthetic */ RemoveBgActivity activity;

    public SaveClickListener(RemoveBgActivity removeBgActivity) {
        this.activity = removeBgActivity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
        analyticsTracker.logEvent("remove_save");
        RemoveBgActivity removeBgActivity = this.activity;
        int classInit = RemoveBgActivity.CLASS_INIT;
        Objects.requireNonNull(removeBgActivity);
        // Without permission this tap only logs "remover_storage_show" and launches the request;
        // nothing is saved.
        if (ContextCompat.checkSelfPermission(removeBgActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            analyticsTracker.logEvent("remover_storage_show");
            removeBgActivity.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
            return;
        }
        AdImageBinding adImageBinding = removeBgActivity.binding;
        if (adImageBinding != null) {
            Bitmap result = adImageBinding.pathImage.getResult();
            // With no rendered result, the tap does nothing more.
            if (result != null) {
                RemoveBgViewModel removeBgViewModel = removeBgActivity.viewModel;
                if (removeBgViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(result, "bitmap");
                // saveBitmap runs synchronously on the UI thread that delivered the click; only
                // the LiveData update is deferred.
                removeBgViewModel.savedPath.postValue(ImageSaver.saveBitmap(result, "remove_bg"));
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
