package app.ad.manager;

import app.ad.local.AdmobNativeAd;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Receives the loaded native ad and completes the wait with its wrapper.
 */
public final class AdmobNativeLoadListener implements e.f.b.b.a.u.k_2.a {

    public final AdmobNativeAd admobNativeAd;

    public final g.a.k_2 continuation;

    public AdmobNativeLoadListener(AdmobNativeAd admobNativeAd, g.a.k_2 continuation) {
        this.admobNativeAd = admobNativeAd;
        this.continuation = continuation;
    }

    // Native ad loaded: stores it and resumes the waiting loader with the wrapper.
    @Override
    public final void h(e.f.b.b.a.u.k_2 unifiedNativeAd) {
        AdmobNativeAd admobNativeAd = this.admobNativeAd;
        Intrinsics.checkNotNullExpressionValue(unifiedNativeAd, "unifiedNativeAd");
        Objects.requireNonNull(admobNativeAd);
        Intrinsics.checkNotNullParameter(unifiedNativeAd, "<set-?>");
        // Set before handing on, because every getter of AdmobNativeAd throws while ad is unset.
        admobNativeAd.ad = unifiedNativeAd;
        this.continuation.k(this.admobNativeAd);
    }
}
