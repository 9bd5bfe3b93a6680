package app.ad.local;

import android.graphics.drawable.Drawable;

import e.f.b.b.a.n_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Admob native wrapper; every accessor that reads ad throws until AdmobNativeLoadListener has set
 * it.
 */
public final class AdmobNativeAd extends NativeAd2 {

    public final String adId;

    public final int priority;

    public final String platform = "admob";

    public e.f.b.b.a.u.k_2 ad;

    public AdmobNativeAd(String adId, int priority) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        this.adId = adId;
        this.priority = priority;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public String getBody() {
        e.f.b.b.a.u.k_2 ad = this.ad;
        if (ad != null) {
            String body = ad.c();
            // A null body from the ad throws here instead of being returned.
            Intrinsics.checkNotNullExpressionValue(body, "ad.body");
            return body;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override
    public String getCallToAction() {
        e.f.b.b.a.u.k_2 ad = this.ad;
        if (ad != null) {
            // May return null; unlike body and headline, it is not checked.
            return ad.d();
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override
    public Drawable getIcon() {
        e.f.b.b.a.u.k_2 ad = this.ad;
        // Returns null when the ad has no icon.
        Drawable drawable = null;
        if (ad != null) {
            e.f.b.b.a.u.c.b icon = ad.f();
            if (icon != null) {
                drawable = icon.a();
            }
            return drawable;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override
    public n_2 getMediaContent() {
        e.f.b.b.a.u.k_2 ad = this.ad;
        if (ad != null) {
            return ad.h();
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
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
    public String getHeadline() {
        e.f.b.b.a.u.k_2 ad = this.ad;
        if (ad != null) {
            String headline = ad.e();
            Intrinsics.checkNotNullExpressionValue(headline, "ad.headline");
            return headline;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    public final e.f.b.b.a.u.k_2 getUnifiedAd() {
        e.f.b.b.a.u.k_2 ad = this.ad;
        if (ad != null) {
            return ad;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    // Fires the dismiss callback, then releases the loaded ad.
    @Override
    public void destroy() {
        // The callback runs even when ad was never set, before the throw below.
        Function0<Unit> callback = this.onDismiss;
        if (callback != null) {
            Unit result = callback.invoke();
        }
        e.f.b.b.a.u.k_2 ad = this.ad;
        if (ad != null) {
            ad.a();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ad");
            throw null;
        }
    }
}
