// Stand-in for Google Mobile Ads' UnifiedNativeAd (SDK not served here): a placeholder native ad
// with fixed text and coloured icon and image; its view reports impression and clicks.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd {
    final AdListener listener;

    public UnifiedNativeAd(AdListener listener) {
        this.listener = listener;
    }

    public String getHeadline() {
        return "AdMob test native ad";
    }

    public String getBody() {
        return "Placeholder content from the Google Mobile Ads stand-in";
    }

    public String getCallToAction() {
        return "OPEN";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(0xFF4285F4);
            }
        };
    }

    public MediaContent getMediaContent() {
        return new MediaContent(new ColorDrawable(0xFF34A853));
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
