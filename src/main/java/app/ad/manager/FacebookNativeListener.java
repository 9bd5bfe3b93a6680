/*
 * Listens for events on one Facebook Audience Network native ad load and bridges them to a
 * suspended coroutine and to the wrapper's callbacks. A successful load stores the network ad in
 * the wrapper and resumes the continuation with it; an error resumes it with null. Click and
 * impression events go to the wrapper's callbacks, and media download is ignored.
 */
package app.ad.manager;

import app.ad.local.FacebookNativeAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import java.util.Objects;

public final class FacebookNativeListener implements NativeAdListener {

    public final NativeAd nativeAd;

    public final CancellableContinuation continuation;

    public final FacebookNativeAd facebookNativeAd;

    public final String adId;

    public final String tag;

    public FacebookNativeListener(NativeAd nativeAd, CancellableContinuation continuation, FacebookNativeAd facebookNativeAd, String adId, int priority, String tag) {
        this.nativeAd = nativeAd;
        this.continuation = continuation;
        this.facebookNativeAd = facebookNativeAd;
        this.adId = adId;
        this.tag = tag;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Function0<Unit> callback = this.facebookNativeAd.onClick;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    /**
     * Stores the network ad given to the constructor before resuming, so the loader gets a wrapper
     * whose accessors work.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        FacebookNativeAd facebookNativeAd = this.facebookNativeAd;
        NativeAd nativeAd = this.nativeAd;
        Objects.requireNonNull(facebookNativeAd);
        Intrinsics.checkNotNullParameter(nativeAd, "<set-?>");
        facebookNativeAd.ad = nativeAd;
        this.continuation.resume(this.facebookNativeAd, null);
    }

    /**
     * The message ends with code = null when no error object is given, and the loader is resumed
     * with null.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Integer code;
        String tag = this.tag;
        StringBuilder builder = new StringBuilder("load facebook native ad failed: ");
        builder.append(this.adId);
        builder.append(", code = ");
        if (adError != null) {
            code = Integer.valueOf(adError.getErrorCode());
        } else {
            code = null;
        }
        builder.append(code);
        String content = builder.toString();
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        this.continuation.resume(null, null);
    }

    /**
     * Forwards the SDK's impression event to the wrapper's impression callback when one is set.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        Function0<Unit> callback = this.facebookNativeAd.onImpression;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    /**
     * Media download is not forwarded; the ad is treated as ready once onAdLoaded fires.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
