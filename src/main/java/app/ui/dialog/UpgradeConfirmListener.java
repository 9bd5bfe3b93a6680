/*
 * Click handler for UpgradeDialog's upgrade button; it keeps a final reference to the dialog so it
 * can close it after acting.
 */
package app.ui.dialog;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.device.NetworkUtils;

import com.ralderel.vpn.SurfApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logs upgrade_done with result 1, opens the store listing for this app's own package, then calls
 * dismiss().
 */
public final class UpgradeConfirmListener implements View.OnClickListener {
    public final UpgradeDialog dialog;

    @Override
    public final void onClick(View v) {
        // Logged first, so the event is recorded even if the store step that follows throws.
        AnalyticsTracker.INSTANCE.logEventWithString("upgrade_done", "result", "1");

        NetworkUtils.Companion companion = NetworkUtils.Companion;
        // Read from the application instance at click time.
        String packageName = SurfApp.getInstance().getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "DeviceUtil.packageName()");
        companion.openStoreListing(packageName);
        dialog.dismiss();
    }

    public UpgradeConfirmListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }
}
