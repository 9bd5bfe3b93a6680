/*
 * Wraps an AdMob interstitial with its ad id and priority; AdmobInterstitialCallback stores the
 * loaded network ad in the ad field, after which show displays it.
 */
package app.ad.local;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

public final class AdmobInterstitialAd extends FullscreenAd {

    public final String adId;

    public final int priority;

    public final String platform = "admob";

    /**
     * Null until AdmobInterstitialCallback.onAdLoaded assigns it.
     */
    public InterstitialAd ad;

    public AdmobInterstitialAd(String adId, int priority) {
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
        InterstitialAd ad = this.ad;
        if (ad != null) {
            ad.show();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ad");
            throw null;
        }
    }
}
