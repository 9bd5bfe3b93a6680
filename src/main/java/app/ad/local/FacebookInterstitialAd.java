/*
 * Wraps a Facebook Audience Network interstitial with its id and priority;
 * FacebookInterstitialListener stores the loaded network ad in the ad field, after which show
 * displays it.
 */
package app.ad.local;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

public final class FacebookInterstitialAd extends FullscreenAd {

    public final String adId;

    public final int priority;

    public final String platform = "facebook";

    /**
     * Null until FacebookInterstitialListener.onAdLoaded assigns it.
     */
    public InterstitialAd ad;

    public FacebookInterstitialAd(String adId, int priority) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        this.adId = adId;
        this.priority = priority;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public String getPlatform() {
        return this.platform;
    }

    @Override
    public void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        InterstitialAd interstitialAd = this.ad;
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ad");
            throw null;
        }
    }
}
