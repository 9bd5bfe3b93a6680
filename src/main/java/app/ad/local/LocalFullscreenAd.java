/*
 * Full-screen ad whose content comes from a local AdSlot: show opens LocalAdActivity with that
 * slot attached as an intent extra. The ad field must be assigned after construction and before
 * show. Platform is fixed to "local", while id and priority come from the constructor.
 */
package app.ad.local;

import android.app.Activity;
import android.content.Intent;

import com.ralderel.vpn.page.LocalAdActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LocalFullscreenAd extends FullscreenAd {

    public final String adId;
    public final int priority;
    public final String source;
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

    /**
     * Passes the slot under the "_ad" extra key. If ad was never set, it throws Kotlin's
     * UninitializedPropertyAccessException instead of launching anything.
     */
    @Override
    public void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AdSlot adSlot = this.ad;
        if (adSlot != null) {
            Intent intent = new Intent(activity, LocalAdActivity.class);
            intent.putExtra("_ad", adSlot);
            activity.startActivity(intent);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
    }

    public LocalFullscreenAd(String adId, int priority) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        this.adId = adId;
        this.priority = priority;
        this.source = "local";
    }
}
