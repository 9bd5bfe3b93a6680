/*
 * Reacts to a Boolean LiveData value by swapping the keyboard screen's native ad. When the value
 * is true and the activity is resumed, it takes a cached ad for the "feature" slot and destroys
 * the ad the activity held before. It then stores the new ad on the activity and passes it to
 * NativeAdBinder with the ad container views from the activity's binding. False values, and any
 * state other than RESUMED, leave the current ad untouched.
 */
package app.keyboard;

import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.ad.manager.SurfAdManager;
import app.ad.manager.NativeAdBinder;
import app.ad.local.Ad;
import app.ad.local.NativeAd2;
import app.ui.binding.NativeAdBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.page.keyboard.KeyboardActivity;

import kotlin.Triple;

public final class AdVisibilityObserver<T> implements Observer {
    public final KeyboardActivity activity;

    public AdVisibilityObserver(KeyboardActivity keyboardActivity) {
        this.activity = keyboardActivity;
    }

    @Override
    public void onChanged(Object obj) {
        // The value is unboxed at the if, so a null emission throws NullPointerException; emitted
        // values must be non-null.
        Boolean visible = (Boolean) obj;
        if (visible) {
            KeyboardActivity keyboardActivity = this.activity;
            Lifecycle lifecycleRegistry = keyboardActivity.getLifecycle();
            // only show a new ad while the screen is resumed
            if (lifecycleRegistry.getCurrentState() == Lifecycle.State.RESUMED) {
                Ad ad = SurfAdManager.INSTANCE.getCachedAd("feature", true, null);
                NativeAd2 previousAd = keyboardActivity.nativeAd;
                if (previousAd != null) {
                    // The old ad is destroyed before the field is overwritten, so it is released
                    // even when no replacement is cached.
                    previousAd.destroy();
                }
                // A null cached ad clears the field, and the activity then holds no ad.
                keyboardActivity.nativeAd = ad != null ? (NativeAd2) ad : null;
                NativeAdBinder.Companion binder = NativeAdBinder.Companion;
                NativeAdBinding binding = keyboardActivity.binding;
                FrameLayout adRoot = binding.adRoot;
                NativeAdBinding binding2 = keyboardActivity.binding;
                UnifiedNativeAdView adView = binding2.adView;
                NativeAdLayout nativeLayout = binding2.nativeLayout;
                FrameLayout footer = binding2.footer;
                binder.bind(keyboardActivity, ad, adRoot, new Triple<>(adView, nativeLayout, footer), null);
            }
        }
    }
}
