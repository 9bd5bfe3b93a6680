package app.keyboard;

import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.vpn.core.ad.AdManager;
import app.ad.manager.NativeAdBinder;
import app.ad.local.Ad;
import app.vpn.core.ad.local.NativeAd;
import app.ui.binding.NativeAdBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.page.keyboard.KeyboardActivity;

import i.o.l_2;

import kotlin.Triple;

/**
 * Shows a fresh "feature" native ad each time visibility turns true while the activity is resumed;
 * a false value does nothing.
 */
public final class AdVisibilityObserver<T> implements Observer {
    public final KeyboardActivity activity;

    public AdVisibilityObserver(KeyboardActivity keyboardActivity) {
        this.activity = keyboardActivity;
    }

    @Override
    public void onChanged(Object obj) {
        Boolean visible = (Boolean) obj;
        if (visible) {
            KeyboardActivity keyboardActivity = this.activity;
            l_2 lifecycleRegistry = keyboardActivity.p;
            // only show a new ad while the screen is resumed
            if (lifecycleRegistry.b_4 == Lifecycle.State.RESUMED) {
                // Mask 6 sets bits 1 and 2, so the second and third arguments take their declared
                // defaults and the false and null passed here are ignored.
                Ad ad = AdManager.getAd$default(AdManager.INSTANCE, "feature", false, null, 6);
                NativeAd previousAd = keyboardActivity.nativeAd;
                if (previousAd != null) {
                    // The previous ad is destroyed before the field is replaced, so the activity
                    // holds at most one native ad.
                    previousAd.destroy();
                }
                // Stays null when no ad is available; the binder still receives that null ad.
                keyboardActivity.nativeAd = ad != null ? (NativeAd) ad : null;
                NativeAdBinder.Companion binder = NativeAdBinder.Companion;
                NativeAdBinding binding = keyboardActivity.binding;
                FrameLayout adRoot = binding.adRoot;
                NativeAdBinding binding2 = keyboardActivity.binding;
                UnifiedNativeAdView adView = binding2.adView;
                NativeAdLayout nativeLayout = binding2.nativeLayout;
                FrameLayout footer = binding2.footer;
                // Mask 16 sets bit 4, so the fifth argument takes its default and the null passed
                // is ignored.
                NativeAdBinder.Companion.bind$default(binder, keyboardActivity, ad, adRoot, new Triple<>(adView, nativeLayout, footer), null, 16);
            }
        }
    }
}
