/*
 * Click handler on the local ad screen that opens the store listing for the activity's ad-slot
 * link. It then runs the current ad's onClick callback when both the ad and the callback exist.
 */
package app.localad;

import android.view.View;

import app.ad.manager.LocalAdHolder;
import app.ad.local.Ad;
import app.ad.local.AdSlot;
import app.device.NetworkUtils;

import com.ralderel.vpn.page.LocalAdActivity;

public final class LocalAdOpenClickListener implements View.OnClickListener {
    public final LocalAdActivity activity;

    public LocalAdOpenClickListener(LocalAdActivity localAdActivity) {
        this.activity = localAdActivity;
    }

    @Override
    public final void onClick(View view) {
        // adSlot is read without a null check, so it must be set before the view can be tapped.
        AdSlot adSlot = this.activity.adSlot;
        // This listener does not finish the activity, unlike LocalAdCloseClickListener.
        NetworkUtils.Companion.openStoreListing(adSlot.link);
        LocalAdHolder localAdHolder = LocalAdHolder.INSTANCE;
        Ad ad = LocalAdHolder.currentAd;
        if (!(ad == null || ad.onClick == null)) {
            ad.onClick.invoke();
        }
    }
}
