/*
 * Reacts to a Boolean LiveData value by refreshing the native ad shown on the background remover
 * screen. On true, it takes the cached ad for the "feature" slot from SurfAdManager. It destroys
 * the ad it replaces and stores the new one in the activity's nativeAd field. It then hands the
 * ad, the binding's ad root and the three ad views to NativeAdBinder. A false value does nothing.
 */
package app.removebg;

import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.ad.manager.NativeAdBinder;
import app.ad.manager.SurfAdManager;
import app.ad.local.Ad;
import app.ad.local.NativeAd2;
import app.ui.binding.AdImageBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.removebg.RemoveBgActivity;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingObserver<T> implements Observer {
    public final /* synthetic */ RemoveBgActivity activity;

    public LoadingObserver(RemoveBgActivity removeBgActivity) {
        this.activity = removeBgActivity;
    }

    @Override
    public void onChanged(Object obj) {
        Boolean bool2 = (Boolean) obj;
        // A null emission fails here with a NullPointerException before any ad work.
        Intrinsics.checkNotNullExpressionValue(bool2, "it");
        if (bool2.booleanValue()) {
            RemoveBgActivity removeBgActivity = this.activity;
            int i = RemoveBgActivity.CLASS_INIT;
            // Ads are fetched and bound only while the lifecycle state is RESUMED; a true that
            // arrives in any other state is dropped.
            if (removeBgActivity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                Ad d2 = SurfAdManager.INSTANCE.getCachedAd("feature", false, null);
                // The ad being replaced is destroyed before the field is overwritten.
                NativeAd2 nativeAd2 = removeBgActivity.nativeAd;
                if (nativeAd2 != null) {
                    nativeAd2.destroy();
                }
                // With no cached ad the field becomes null; a non-null ad is cast to NativeAd2, so
                // any other Ad subtype throws ClassCastException.
                removeBgActivity.nativeAd = d2 != null ? (NativeAd2) d2 : null;
                // The activity's binding must already be assigned, or a Kotlin
                // uninitialized-property exception is thrown.
                AdImageBinding adImageBinding = removeBgActivity.binding;
                if (adImageBinding != null) {
                    FrameLayout frameLayout = adImageBinding.adRoot;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.adRoot");
                    AdImageBinding adImageBinding2 = removeBgActivity.binding;
                    if (adImageBinding2 != null) {
                        UnifiedNativeAdView adView = adImageBinding2.adView;
                        NativeAdLayout nativeAdLayout = adImageBinding2.nativeAdLayout;
                        FrameLayout frame = adImageBinding2.frame;
                        // The ad is passed even when null. The Triple packs the Google unified
                        // view, the Facebook layout and the plain frame in that order.
                        NativeAdBinder.Companion.bind(removeBgActivity, d2, frameLayout, new Triple(adView, nativeAdLayout, frame), null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
