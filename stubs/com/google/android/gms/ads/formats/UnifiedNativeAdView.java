// Stand-in for Google Mobile Ads' UnifiedNativeAdView (SDK not served here): holds the asset views;
// setNativeAd reports the impression and turns a click on the call to action into onAdClicked.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View callToActionView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        if (ad == null || ad.listener == null) return;
        ad.listener.onAdImpression();
        if (callToActionView != null) callToActionView.setOnClickListener(v -> ad.listener.onAdClicked());
    }
}
