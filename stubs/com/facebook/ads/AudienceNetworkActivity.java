// Stand-in for Facebook Audience Network's AudienceNetworkActivity (SDK not served here): shows a
// placeholder interstitial; a tap counts as a click, closing it (finish/back) fires
// onInterstitialDismissed.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {
    static InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Audience Network test interstitial");
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> {
            if (ad != null) ad.listener.onAdClicked(ad);
        });
        setContentView(text);
        if (ad != null) {
            ad.listener.onInterstitialDisplayed(ad);
            ad.listener.onLoggingImpression(ad);
        }
    }

    @Override
    public void finish() {
        InterstitialAd closed = ad;
        ad = null;
        if (closed != null) closed.listener.onInterstitialDismissed(closed);
        super.finish();
    }
}
