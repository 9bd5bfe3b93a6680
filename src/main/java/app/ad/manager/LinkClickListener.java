/*
 * Click listener that opens the store listing for the link of the slot it was built with.
 */
package app.ad.manager;

import android.view.View;

import app.ad.local.AdSlot;
import app.device.NetworkUtils;

public final class LinkClickListener implements View.OnClickListener {

    public final AdSlot adSlot;

    public LinkClickListener(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public final void onClick(View view) {
        NetworkUtils.Companion.openStoreListing(this.adSlot.link);
    }
}
