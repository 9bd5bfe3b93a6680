// Stand-in for Facebook Audience Network's NativeAd (SDK not served here): loadAd answers on the
// main thread (loaded, or an error for an empty placement id) with fixed placeholder text;
// registerViewForInteraction reports the impression and turns clicks into onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1001, "empty placement id"));
            } else {
                listener.onAdLoaded(this);
                listener.onMediaDownloaded(this);
            }
        });
    }

    public String getAdHeadline() {
        return "Audience Network test native ad";
    }

    public String getAdBodyText() {
        return "Placeholder content from the Audience Network stand-in";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView) {
        listener.onLoggingImpression(this);
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void destroy() {
    }
}
