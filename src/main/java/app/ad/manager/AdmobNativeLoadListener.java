/*
 * Completes a successful AdMob native load: it stores the delivered network ad in the wrapper and
 * resumes the shared continuation with that wrapper.
 */
package app.ad.manager;

import app.ad.local.AdmobNativeAd;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import java.util.Objects;

public final class AdmobNativeLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final AdmobNativeAd admobNativeAd;

    public final CancellableContinuation continuation;

    public AdmobNativeLoadListener(AdmobNativeAd admobNativeAd, CancellableContinuation continuation) {
        this.admobNativeAd = admobNativeAd;
        this.continuation = continuation;
    }

    // Native ad loaded: stores it and resumes the waiting loader with the wrapper.
    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        AdmobNativeAd admobNativeAd = this.admobNativeAd;
        Intrinsics.checkNotNullExpressionValue(unifiedNativeAd, "unifiedNativeAd");
        Objects.requireNonNull(admobNativeAd);
        Intrinsics.checkNotNullParameter(unifiedNativeAd, "<set-?>");
        // The ad is stored before resuming, so the resumed loader never sees a wrapper without its
        // ad.
        admobNativeAd.ad = unifiedNativeAd;
        this.continuation.resume(this.admobNativeAd, null);
    }
}
