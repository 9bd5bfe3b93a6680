/*
 * Adapts a loaded AdMob unified native ad to the NativeAd2 accessors for headline, body, call to
 * action, icon and media. AdmobNativeLoadListener stores the network ad in the ad field when
 * loading succeeds, and AdmobNativeCallback forwards clicks and impressions to the callbacks
 * inherited from Ad. Each accessor, destroy and getUnifiedAd throw
 * UninitializedPropertyAccessException if called before that assignment, so they may only be used
 * after a successful load.
 */
package app.ad.local;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobNativeAd extends NativeAd2 {

    public final String adId;

    public final int priority;

    public final String platform = "admob";

    /**
     * Null until AdmobNativeLoadListener assigns it.
     */
    public UnifiedNativeAd ad;

    public AdmobNativeAd(String adId, int priority) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        this.adId = adId;
        this.priority = priority;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    /**
     * A null body from the network ad fails the check below instead of being returned, so a loaded
     * ad with no body throws here.
     */
    @Override
    public String getBody() {
        UnifiedNativeAd ad = this.ad;
        if (ad != null) {
            String body = ad.getBody();
            Intrinsics.checkNotNullExpressionValue(body, "ad.body");
            return body;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    /**
     * Unlike the body and headline, a null call to action is passed through unchecked.
     */
    @Override
    public String getCallToAction() {
        UnifiedNativeAd ad = this.ad;
        if (ad != null) {
            return ad.getCallToAction();
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    /**
     * Gives null when the loaded ad has no icon image, so callers must handle a missing icon.
     */
    @Override
    public Drawable getIcon() {
        UnifiedNativeAd ad = this.ad;
        Drawable drawable = null;
        if (ad != null) {
            UnifiedNativeAd.Image icon = ad.getIcon();
            if (icon != null) {
                drawable = icon.getDrawable();
            }
            return drawable;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override
    public MediaContent getMediaContent() {
        UnifiedNativeAd ad = this.ad;
        if (ad != null) {
            return ad.getMediaContent();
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
        UnifiedNativeAd ad = this.ad;
        if (ad != null) {
            String headline = ad.getHeadline();
            Intrinsics.checkNotNullExpressionValue(headline, "ad.headline");
            return headline;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    /**
     * Hands out the raw network ad, for code that works with the AdMob type directly.
     */
    public final UnifiedNativeAd getUnifiedAd() {
        UnifiedNativeAd ad = this.ad;
        if (ad != null) {
            return ad;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    // Fires the dismiss callback, then releases the loaded ad.
    @Override
    public void destroy() {
        // The dismiss callback runs before the loaded check, so on an unloaded ad it still fires
        // and the method then throws.
        Function0<Unit> callback = this.onDismiss;
        if (callback != null) {
            Unit result = callback.invoke();
        }
        UnifiedNativeAd ad = this.ad;
        if (ad != null) {
            ad.destroy();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ad");
            throw null;
        }
    }
}
