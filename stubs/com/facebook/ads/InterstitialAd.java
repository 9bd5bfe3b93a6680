// Stand-in for Facebook Audience Network's InterstitialAd (SDK not served here). loadAd answers on
// the main thread: loaded for any placement id, an error for an empty one. show() opens
// AudienceNetworkActivity.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1001, "empty placement id"));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        AudienceNetworkActivity.ad = this;
        context.startActivity(new Intent(context, AudienceNetworkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
