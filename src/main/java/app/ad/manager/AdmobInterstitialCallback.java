package app.ad.manager;

import app.ad.local.AdmobInterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Ties one interstitial load to its AdmobInterstitialAd wrapper and the continuation waiting for
 * the result.
 */
public final class AdmobInterstitialCallback extends e.f.b.b.a.c {

    public final e.f.b.b.a.l_2 interstitialAd;

    public final AdmobInterstitialAd admobInterstitialAd;

    public final g.a.k_2 continuation;

    public final String adId;

    public final String tag;

    public AdmobInterstitialCallback(e.f.b.b.a.l_2 interstitialAd, AdmobInterstitialAd admobInterstitialAd, g.a.k_2 continuation, String adId, int priority, String tag) {
        this.interstitialAd = interstitialAd;
        this.admobInterstitialAd = admobInterstitialAd;
        this.continuation = continuation;
        this.adId = adId;
        this.tag = tag;
    }

    // Ad clicked: forwards to the ad's click callback.
    @Override
    public void k() {
        // Callbacks are optional; an unset one is skipped.
        Function0<Unit> callback = this.admobInterstitialAd.onClick;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Ad dismissed: forwards to the ad's dismiss callback.
    @Override
    public void m() {
        Function0<Unit> callback = this.admobInterstitialAd.onDismiss;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Load failed: resumes the waiting loader without an ad.
    @Override
    public void u(e.f.b.b.a.m_2 error) {
        Integer code;
        String tag = this.tag;
        StringBuilder builder = new StringBuilder("load admob interstitial ad failed: ");
        builder.append(this.adId);
        builder.append(", code = ");
        if (error != null) {
            code = Integer.valueOf(error.a);
        } else {
            code = null;
        }
        // A null error appends the text "null" as the code.
        builder.append(code);
        String content = builder.toString();
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        // Hands null to the continuation, so whoever waits must treat null as no ad.
        this.continuation.k(null);
    }

    // Impression: forwards to the ad's impression callback.
    @Override
    public void K() {
        Function0<Unit> callback = this.admobInterstitialAd.onImpression;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Loaded: stores the loaded ad and resumes the waiting loader with it.
    @Override
    public void C() {
        AdmobInterstitialAd admobInterstitialAd = this.admobInterstitialAd;
        e.f.b.b.a.l_2 interstitialAd = this.interstitialAd;
        Objects.requireNonNull(admobInterstitialAd);
        Intrinsics.checkNotNullParameter(interstitialAd, "<set-?>");
        // The ad must be set before the wrapper is handed on, because its show() throws while ad
        // is unset.
        admobInterstitialAd.ad = interstitialAd;
        this.continuation.k(this.admobInterstitialAd);
    }
}
