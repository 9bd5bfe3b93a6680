package app.ui.dialog;

import android.view.View;

import app.analytics.AnalyticsTracker;

/**
 * Logs upgrade_done with result 0, the counterpart of the confirm path's 1, then calls
 * dismiss().
 */
public final class UpgradeCloseListener implements View.OnClickListener {
    public final UpgradeDialog dialog;

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.INSTANCE.logEventWithString("upgrade_done", "result", "0");
        dialog.dismiss();
    }

    public UpgradeCloseListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }
}
