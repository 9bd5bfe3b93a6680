/*
 * Adapts a loaded Facebook Audience Network native ad to the NativeAd2 accessors.
 * FacebookNativeListener stores the network ad in the ad field on a successful load and forwards
 * clicks and impressions to the inherited callbacks. Headline, body, call to action, getUnifiedAd
 * and destroy need that ad and otherwise throw UninitializedPropertyAccessException. The icon and
 * media accessors always return null.
 */
package app.ad.local;

import android.graphics.drawable.Drawable;

import com.facebook.ads.NativeAd;

import com.google.android.gms.ads.MediaContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FacebookNativeAd extends NativeAd2 {

    public final String adId;

    public final int priority;

    public final String platform = "facebook";

    public NativeAd ad;

    public FacebookNativeAd(String adId, int priority) {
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
        NativeAd nativeAd = this.ad;
        if (nativeAd != null) {
            String adBodyText = nativeAd.getAdBodyText();
            Intrinsics.checkNotNullExpressionValue(adBodyText, "ad.adBodyText");
            return adBodyText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override
    public String getCallToAction() {
        NativeAd nativeAd = this.ad;
        if (nativeAd != null) {
            return nativeAd.getAdCallToAction();
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public MediaContent getMediaContent() {
        return null;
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
        NativeAd nativeAd = this.ad;
        if (nativeAd != null) {
            String adHeadline = nativeAd.getAdHeadline();
            return adHeadline == null ? "" : adHeadline;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    /**
     * Hands out the raw Facebook native ad, for code that works with the Facebook type directly.
     */
    public final NativeAd getUnifiedAd() {
        NativeAd nativeAd = this.ad;
        if (nativeAd != null) {
            return nativeAd;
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
        NativeAd nativeAd = this.ad;
        if (nativeAd != null) {
            nativeAd.destroy();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ad");
            throw null;
        }
    }
}
