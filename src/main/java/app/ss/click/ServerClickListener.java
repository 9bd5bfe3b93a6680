/*
 * Click handler that opens the store listing for the held ad slot's link through NetworkUtils when
 * its view is tapped.
 */
package app.ss.click;

import android.view.View;

import app.ad.local.AdSlot;
import app.device.NetworkUtils;

public final class ServerClickListener implements View.OnClickListener {

    public final /* synthetic */ AdSlot adSlot;

    public ServerClickListener(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public final void onClick(View view) {
        NetworkUtils.Companion.openStoreListing(this.adSlot.link);
    }
}
