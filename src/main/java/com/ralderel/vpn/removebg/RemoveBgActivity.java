/*
 * Lets the user pick an image, cuts out its subject with the bundled TensorFlow graph, and saves
 * the result. onCreate loads the graph into the process-wide TensorFlowHolder if it is not there
 * yet. It also wires the pick, save and back clicks, and observes the view model's path, savedPath
 * and loading LiveData. A picked image is decoded and shown in the PathImageView, then handed to
 * RemoveBgCoroutine on the default dispatcher inside the view model's scope, with
 * RemoveProcessDialog shown while the work runs. Back goes through the back_main ad when
 * SurfAdManager shows one.
 */
package com.ralderel.vpn.removebg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import app.ad.local.NativeAd2;
import app.ad.manager.SurfAdManager;
import app.removebg.BackClickListener;
import app.removebg.LoadingObserver;
import app.removebg.RemoveBgCoroutine;
import app.removebg.RemoveBgResultObserver;
import app.removebg.RemoveBgViewModel;
import app.removebg.SafeRunAction;
import app.removebg.SaveClickListener;
import app.removebg.SaveResultObserver;
import app.removebg.TensorFlowHolder;
import app.ui.binding.AdImageBinding;
import app.ui.dialog.RemoveProcessDialog;
import app.util.AppUtils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.R;

import java.io.InputStream;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * Picks a photo, cuts out its subject with RemoveBgCoroutine and saves the cut-out.
 */
public final class RemoveBgActivity extends AppCompatActivity {
    public static final int CLASS_INIT = 0;

    public AdImageBinding binding;
    public RemoveBgViewModel viewModel;
    public NativeAd2 nativeAd;
    public final RemoveProcessDialog loadingDialog = new RemoveProcessDialog();
    public ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<String> pickLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_bg);
        binding = new AdImageBinding((ConstraintLayout) findViewById(R.id.remove_root), (FrameLayout) findViewById(R.id.remove_ad_root),
                (UnifiedNativeAdView) findViewById(R.id.remove_ad_view), (ImageView) findViewById(R.id.remove_back),
                (NativeAdLayout) findViewById(R.id.remove_native_ad_layout), (PathImageView) findViewById(R.id.remove_path_image),
                (FrameLayout) findViewById(R.id.remove_ad_frame), (ImageView) findViewById(R.id.remove_save));
        viewModel = new ViewModelProvider(this).get(RemoveBgViewModel.class);
        // The interface is held by a shared holder, so the graph file is read only on the first
        // opening and later activities reuse it.
        if (TensorFlowHolder.INSTANCE.tfInterface == null) {
            TensorFlowHolder.INSTANCE.tfInterface = new TensorFlowInferenceInterface(getAssets(), "deeplabv3_mnv2_pascal.pb");
        }
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });
        // GetContent returns null when the user cancels, and removeBg ignores that.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::removeBg);
        binding.imageView.setOnClickListener(new BackClickListener(this));
        binding.closeIcon.setOnClickListener(new SaveClickListener(this));
        binding.pathImage.setOnClickListener(v -> pickLauncher.launch("image/*"));
        viewModel.path.observe(this, new RemoveBgResultObserver<>(this));
        viewModel.savedPath.observe(this, new SaveResultObserver<>(this));
        viewModel.loading.observe(this, new LoadingObserver<>(this));
        // loading becomes true only after the "feature" ad request completes, or at once when no
        // job is returned. postValue is used because the completion handler may run off the main
        // thread.
        Job job = SurfAdManager.INSTANCE.requestAd("feature");
        if (job != null) {
            job.invokeOnCompletion(cause -> {
                viewModel.loading.postValue(true);
                return Unit.INSTANCE;
            });
        } else {
            viewModel.loading.postValue(true);
        }
        // Only a fresh start opens the picker. After recreation savedInstanceState is non-null, so
        // the picker is not launched a second time.
        if (savedInstanceState == null) {
            pickLauncher.launch("image/*");
        }
    }

    private void removeBg(Uri uri) {
        if (uri == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream; an open or decode failure is logged and leaves
        // bitmap null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AppUtils.log(e);
        }
        binding.pathImage.setBitmap(bitmap);
        loadingDialog.show(getSupportFragmentManager(), "RemoveProcessDialog");
        // Work in the view model scope outlives a configuration change but is cancelled when the
        // view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                new RemoveBgCoroutine(viewModel, bitmap, null));
    }

    @Override
    public void onBackPressed() {
        // showBackMainAd reports whether an ad took over. If so, finishing is left to the action;
        // if not, normal back handling runs.
        if (!SurfAdManager.INSTANCE.showBackMainAd(this, new SafeRunAction(() -> {
            finish();
            return Unit.INSTANCE;
        }))) {
            super.onBackPressed();
        }
    }
}
