/*
 * Callback that ConnectionStateObserver passes to stopVpn. It opens ResultActivity with is_connect
 * false, then clears the shared connecting flag and resets the main screen with
 * setLoadingVisible(true) and refreshState.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;

import app.device.AdSessionState;

import com.ralderel.vpn.page.main.MainActivity;
import com.ralderel.vpn.page.result.ResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DisconnectResultAction extends Lambda implements Function0 {
    public final MainActivity activity;

    public DisconnectResultAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Activity resultHost = this.activity;
        Intent intent = new Intent(resultHost, ResultActivity.class);
        intent.putExtra("is_connect", false);
        // The result screen is started before the state reset, so the main screen refreshes behind
        // it.
        resultHost.startActivity(intent);
        AdSessionState adSessionState = AdSessionState.INSTANCE;
        AdSessionState.connecting = false;
        MainActivity mainActivity = this.activity;
        boolean debugMode = MainActivity.debugMode;
        mainActivity.setLoadingVisible(true);
        this.activity.refreshState();
        return Unit.INSTANCE;
    }
}
