/*
 * Adapts a local AdSlot to the NativeAd2 contract. Headline, body and icon are read straight from
 * the slot, the call-to-action text is fixed, and destroy only signals dismissal. Callers
 * construct it with an id and priority, then assign ad before any content getter runs.
 */
package app.ad.local;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Native ad backed by a local AdSlot; source is always "local". Every accessor except destroy
 * needs ad assigned first.
 */
public final class LocalNativeAd extends NativeAd2 {
    public final String adId;
    public final int priority;
    public final String source;
    /**
     * Public and mutable, and null until assigned. Each getter below turns a null read into
     * Kotlin's UninitializedPropertyAccessException.
     */
    public AdSlot ad;

    @Override
    public String getPlatform() {
        return this.source;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override // app.ad.local.NativeAd2
    public String getHeadline() {
        AdSlot adSlot = this.ad;
        if (adSlot != null) {
            return adSlot.headline;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override // app.ad.local.NativeAd2
    public String getBody() {
        AdSlot adSlot = this.ad;
        if (adSlot != null) {
            return adSlot.body;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override // app.ad.local.NativeAd2
    public Drawable getIcon() {
        AdSlot adSlot = this.ad;
        if (adSlot != null) {
            return adSlot.getIcon();
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    /**
     * Returns "INSTALL" whatever the slot holds, yet still requires the slot to be set, so it
     * fails the same way as the other getters when ad is missing.
     */
    @Override // app.ad.local.NativeAd2
    public String getCallToAction() {
        AdSlot adSlot = this.ad;
        if (adSlot != null) {
            Objects.requireNonNull(adSlot);
            return "INSTALL";
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    @Override // app.ad.local.NativeAd2
    public void destroy() {
        kotlin.jvm.functions.Function0<Unit> callback = this.onDismiss;
        if (callback != null) {
            callback.invoke();
        }
    }

    public final AdSlot getAd() {
        AdSlot adSlot = this.ad;
        if (adSlot != null) {
            return adSlot;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    public LocalNativeAd(String adId, int priority) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        this.adId = adId;
        this.priority = priority;
        this.source = "local";
    }
}
