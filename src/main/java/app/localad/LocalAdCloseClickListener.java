/*
 * Close-button handler for the local ad screen. It runs the current ad's onDismiss callback when
 * both the ad and the callback exist, then finishes the activity.
 */
package app.localad;

import android.view.View;

import app.ad.manager.LocalAdHolder;
import app.ad.local.Ad;

import com.ralderel.vpn.page.LocalAdActivity;

public final class LocalAdCloseClickListener implements View.OnClickListener {
    public final LocalAdActivity activity;

    public LocalAdCloseClickListener(LocalAdActivity localAdActivity) {
        this.activity = localAdActivity;
    }

    @Override
    public final void onClick(View view) {
        LocalAdHolder localAdHolder = LocalAdHolder.INSTANCE;
        Ad ad = LocalAdHolder.currentAd;
        if (!(ad == null || ad.onDismiss == null)) {
            ad.onDismiss.invoke();
        }
        // finish runs even when no ad or callback is set, so the button always closes the screen.
        this.activity.finish();
    }
}
