/*
 * Listens for events on one AdMob interstitial load and bridges them to a suspended coroutine and
 * to the wrapper's callbacks. A successful load stores the network ad in the wrapper and resumes
 * the continuation with it; a failure resumes it with null. Later click, close and impression
 * events go to the wrapper's callbacks. The continuation can be resumed only once, so only one of
 * the load outcomes may fire for each load.
 */
package app.ad.manager;

import app.ad.local.AdmobInterstitialAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import java.util.Objects;

public final class AdmobInterstitialCallback extends AdListener {

    /**
     * The network ad being loaded; it is copied into the wrapper only once loading succeeds.
     */
    public final InterstitialAd interstitialAd;

    public final AdmobInterstitialAd admobInterstitialAd;

    /**
     * The suspended loader's continuation; kotlinx throws IllegalStateException if it is resumed a
     * second time.
     */
    public final CancellableContinuation continuation;

    public final String adId;

    public final String tag;

    public AdmobInterstitialCallback(InterstitialAd interstitialAd, AdmobInterstitialAd admobInterstitialAd, CancellableContinuation continuation, String adId, int priority, String tag) {
        this.interstitialAd = interstitialAd;
        this.admobInterstitialAd = admobInterstitialAd;
        this.continuation = continuation;
        this.adId = adId;
        this.tag = tag;
    }

    // Ad clicked: forwards to the ad's click callback.
    @Override
    public void onAdClicked() {
        Function0<Unit> callback = this.admobInterstitialAd.onClick;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Ad dismissed: forwards to the ad's dismiss callback.
    @Override
    public void onAdClosed() {
        Function0<Unit> callback = this.admobInterstitialAd.onDismiss;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Load failed: resumes the waiting loader without an ad.
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Integer code;
        String tag = this.tag;
        // The message ends with code = null when no error object is given.
        StringBuilder builder = new StringBuilder("load admob interstitial ad failed: ");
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
        // The second argument is the cancellation handler, left null, so nothing runs if the
        // waiting coroutine was already cancelled.
        this.continuation.resume(null, null);
    }

    // Impression: forwards to the ad's impression callback.
    @Override
    public void onAdImpression() {
        Function0<Unit> callback = this.admobInterstitialAd.onImpression;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Loaded: stores the loaded ad and resumes the waiting loader with it.
    @Override
    public void onAdLoaded() {
        AdmobInterstitialAd admobInterstitialAd = this.admobInterstitialAd;
        InterstitialAd interstitialAd = this.interstitialAd;
        Objects.requireNonNull(admobInterstitialAd);
        Intrinsics.checkNotNullParameter(interstitialAd, "<set-?>");
        // The ad is stored before resuming, so the loader never receives a wrapper whose ad field
        // is still null.
        admobInterstitialAd.ad = interstitialAd;
        this.continuation.resume(this.admobInterstitialAd, null);
    }
}
