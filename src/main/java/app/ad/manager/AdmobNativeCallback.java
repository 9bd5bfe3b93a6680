/*
 * Handles failures and later events for one AdMob native ad load. Success arrives through
 * AdmobNativeLoadListener, which shares this continuation and wrapper; this class resumes the same
 * continuation with null on failure and forwards click and impression events to the wrapper's
 * callbacks. The shared continuation can be resumed only once per load.
 */
package app.ad.manager;

import app.ad.local.AdmobNativeAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

public final class AdmobNativeCallback extends AdListener {

    /**
     * Shared with the AdmobNativeLoadListener of the same load; whichever listener resumes it
     * first decides the result.
     */
    public final CancellableContinuation continuation;

    public final AdmobNativeAd admobNativeAd;

    public final String adId;

    public final String tag;

    public AdmobNativeCallback(CancellableContinuation continuation, AdmobNativeAd admobNativeAd, String adId, int priority, String tag) {
        this.continuation = continuation;
        this.admobNativeAd = admobNativeAd;
        this.adId = adId;
        this.tag = tag;
    }

    // Ad clicked: forwards to the ad's click callback.
    @Override
    public void onAdClicked() {
        Function0<Unit> callback = this.admobNativeAd.onClick;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Load failed: resumes the waiting loader without an ad.
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Integer code;
        String tag = this.tag;
        StringBuilder builder = new StringBuilder("load admob native ad failed: ");
        builder.append(this.adId);
        builder.append(", code = ");
        if (error != null) {
            code = Integer.valueOf(error.getCode());
        } else {
            code = null;
        }
        builder.append(code);
        String content = builder.toString();
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        // Resumes with null and no cancellation handler, so the waiting loader receives no ad.
        this.continuation.resume(null, null);
    }

    // Impression: forwards to the ad's impression callback.
    @Override
    public void onAdImpression() {
        Function0<Unit> callback = this.admobNativeAd.onImpression;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }
}
