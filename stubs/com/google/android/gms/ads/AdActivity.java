// Stand-in for Google Mobile Ads' AdActivity (SDK not served here): shows a placeholder
// interstitial; a tap counts as a click, closing it (finish/back) fires onAdClosed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {
    static AdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("AdMob test interstitial");
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        setContentView(text);
        if (listener != null) listener.onAdImpression();
    }

    @Override
    public void finish() {
        AdListener closed = listener;
        listener = null;
        if (closed != null) closed.onAdClosed();
        super.finish();
    }
}
