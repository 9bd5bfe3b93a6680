/*
 * Shows the outcome screen after a VPN state change: the "is_connect" extra picks the title text
 * and icon, and a click on the back view finishes the activity. onCreate asks SurfAdManager for a
 * result ad. If that request is still running, bindAd waits for it and then runs on the UI thread;
 * otherwise bindAd runs straight away. bindAd hands the cached "result" ad and the three platform
 * containers to NativeAdBinder.
 */
package com.ralderel.vpn.page.result;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ad.manager.NativeAdBinder;
import app.ad.manager.SurfAdManager;
import app.ui.binding.AdOverlayBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.R;

import kotlin.Triple;
import kotlin.Unit;
import kotlinx.coroutines.Job;

/** The result page: connected or disconnected ("is_connect"), with the "result" native ad. */
public final class ResultActivity extends AppCompatActivity {
    public AdOverlayBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the views can be wrapped in the binding first;
        // setContentView attaches the root afterwards.
        View root = getLayoutInflater().inflate(R.layout.activity_result, null, false);
        binding = new AdOverlayBinding((ConstraintLayout) root,
                (ConstraintLayout) root.findViewById(R.id.result_ad_root),
                (UnifiedNativeAdView) root.findViewById(R.id.result_ad_admob),
                (ImageView) root.findViewById(R.id.result_icon),
                (NativeAdLayout) root.findViewById(R.id.result_ad_facebook),
                null,
                (FrameLayout) root.findViewById(R.id.result_ad_local),
                null,
                (ImageView) root.findViewById(R.id.result_back),
                (TextView) root.findViewById(R.id.result_text),
                null);
        setContentView(root);
        // A missing extra counts as disconnected.
        boolean connected = getIntent().getBooleanExtra("is_connect", false);
        binding.titleText.setText(connected ? R.string.result_connected : R.string.result_disconnected);
        binding.iconImage.setImageResource(connected ? R.drawable.ic_connected : R.drawable.ic_disconnected);
        binding.closeIcon.setOnClickListener(v -> finish());

        Job job = SurfAdManager.INSTANCE.requestResultAd();
        // A null or already finished job leaves nothing to wait for, so the else branch binds at
        // once.
        if (job != null && job.isActive()) {
            job.invokeOnCompletion(cause -> {
                // A Job's completion handler can run on whichever thread finished the job, so the
                // view work is posted back to the main thread.
                runOnUiThread(this::bindAd);
                return Unit.INSTANCE;
            });
        } else {
            bindAd();
        }
    }

    private void bindAd() {
        // The ad request can finish after the user has left the page; a finishing or destroyed
        // activity gets no binding.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The cached ad can be null; the binder test shows that a null ad hides the inner root.
        NativeAdBinder.Companion.bind(this, SurfAdManager.INSTANCE.getCachedAd("result", true, null),
                binding.innerRoot, new Triple<>(binding.adView, binding.nativeAdLayout, binding.frame), null);
    }
}
