/*
 * Listens for events on one Facebook Audience Network interstitial load and bridges them to a
 * suspended coroutine and to the wrapper's callbacks. A successful load stores the network ad in
 * the wrapper and resumes the continuation with it; an error resumes it with null. Later click,
 * dismiss and impression events go to the wrapper's callbacks, and the displayed event is ignored.
 * The continuation can be resumed only once per load.
 */
package app.ad.manager;

import app.ad.local.FacebookInterstitialAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import java.util.Objects;

public final class FacebookInterstitialListener implements InterstitialAdListener {

    public final InterstitialAd interstitialAd;

    public final CancellableContinuation continuation;

    public final FacebookInterstitialAd facebookInterstitialAd;

    public final String adId;

    public final String tag;

    public FacebookInterstitialListener(InterstitialAd interstitialAd, CancellableContinuation continuation, FacebookInterstitialAd facebookInterstitialAd, String adId, int priority, String tag) {
        this.interstitialAd = interstitialAd;
        this.continuation = continuation;
        this.facebookInterstitialAd = facebookInterstitialAd;
        this.adId = adId;
        this.tag = tag;
    }

    /**
     * Forwards the click to the wrapper's click callback when one is set.
     */
    @Override
    public void onAdClicked(Ad ad) {
        Function0<Unit> callback = this.facebookInterstitialAd.onClick;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    /**
     * Stores the network ad given to the constructor, not the ad argument, then resumes the loader
     * with the filled wrapper.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        FacebookInterstitialAd facebookInterstitialAd = this.facebookInterstitialAd;
        InterstitialAd interstitialAd = this.interstitialAd;
        Objects.requireNonNull(facebookInterstitialAd);
        Intrinsics.checkNotNullParameter(interstitialAd, "<set-?>");
        facebookInterstitialAd.ad = interstitialAd;
        this.continuation.resume(this.facebookInterstitialAd, null);
    }

    /**
     * The message ends with code = null when no error object is given, and the loader is resumed
     * with null.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Integer code;
        String tag = this.tag;
        StringBuilder builder = new StringBuilder("load facebook interstitial ad failed: ");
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
     * Forwards the dismissal to the wrapper's dismiss callback when one is set.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Function0<Unit> callback = this.facebookInterstitialAd.onDismiss;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    /**
     * The display event is not forwarded; impressions arrive through onLoggingImpression.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * The impression event from this SDK drives the wrapper's impression callback.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        Function0<Unit> callback = this.facebookInterstitialAd.onImpression;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }
}
