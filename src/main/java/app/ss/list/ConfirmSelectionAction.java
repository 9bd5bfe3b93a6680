/*
 * Confirms the server choice on the list screen. If AppState.selectedServer differs from the
 * server the activity started with, it logs two analytics events and sets RESULT_OK. In every case
 * it then closes the activity, passing true.
 */
package app.ss.list;

import android.app.Activity;

import com.ralderel.vpn.model.SurfSS;
import com.ralderel.vpn.page.ss.SSListActivity;

import surf.data.tasks.AppState;
import app.analytics.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmSelectionAction extends Lambda implements Function0 {

    public final /* synthetic */ SSListActivity activity;

    public ConfirmSelectionAction(SSListActivity sSListActivity) {
        super(0);
        this.activity = sSListActivity;
    }

    @Override
    public Object invoke() {
        if (!Intrinsics.areEqual(this.activity.initialServer, AppState.selectedServer)) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
            // A null selection is logged as "fast" and any other as "other".
            analyticsTracker.logEventWithString("country_chose", "go", AppState.selectedServer != null ? "other" : "fast");
            SurfSS surfSS = AppState.selectedServer;
            String code = surfSS != null ? surfSS.getCode() : null;
            // With no selected server, or a server without a code, "surf" is logged instead.
            if (code == null) {
                code = "surf";
            }
            analyticsTracker.logEventWithString("nation_selected", "go", code);
            // Set only for a changed selection.
            this.activity.setResult(Activity.RESULT_OK);
        }
        SSListActivity.close(this.activity, true);
        return Unit.INSTANCE;
    }
}
