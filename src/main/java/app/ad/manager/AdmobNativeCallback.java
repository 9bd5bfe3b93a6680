package app.ad.manager;

import app.ad.local.AdmobNativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles click, impression and failure for a native load. The loaded ad arrives through
 * AdmobNativeLoadListener, not here.
 */
public final class AdmobNativeCallback extends e.f.b.b.a.c {

    public final g.a.k_2 continuation;

    public final AdmobNativeAd admobNativeAd;

    public final String adId;

    public final String tag;

    public AdmobNativeCallback(g.a.k_2 continuation, AdmobNativeAd admobNativeAd, String adId, int priority, String tag) {
        this.continuation = continuation;
        this.admobNativeAd = admobNativeAd;
        this.adId = adId;
        this.tag = tag;
    }

    // Ad clicked: forwards to the ad's click callback.
    @Override
    public void k() {
        Function0<Unit> callback = this.admobNativeAd.onClick;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }

    // Load failed: resumes the waiting loader without an ad.
    @Override
    public void u(e.f.b.b.a.m_2 error) {
        Integer code;
        String tag = this.tag;
        StringBuilder builder = new StringBuilder("load admob native ad failed: ");
        builder.append(this.adId);
        builder.append(", code = ");
        if (error != null) {
            code = Integer.valueOf(error.a);
        } else {
            code = null;
        }
        // With no error object, the code reads "null" in the message.
        builder.append(code);
        String content = builder.toString();
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        // Failure passes null to the continuation; success is delivered elsewhere, with the
        // wrapper.
        this.continuation.k(null);
    }

    // Impression: forwards to the ad's impression callback.
    @Override
    public void v() {
        Function0<Unit> callback = this.admobNativeAd.onImpression;
        if (callback != null) {
            Unit result = callback.invoke();
        }
    }
}
