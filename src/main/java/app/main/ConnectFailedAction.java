/*
 * Callback for a failed connection attempt. It clears the shared connecting flag, calls
 * setLoadingVisible(true) and refreshState on the main activity, then shows a short connect_failed
 * toast.
 */
package app.main;

import android.widget.Toast;

import app.device.AdSessionState;

import com.ralderel.vpn.R;
import com.ralderel.vpn.page.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectFailedAction extends Lambda implements Function0 {
    public final MainActivity activity;

    public ConnectFailedAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        AdSessionState adSessionState = AdSessionState.INSTANCE;
        // Cleared first, so refreshState already sees no connection in progress.
        AdSessionState.connecting = false;
        MainActivity mainActivity = this.activity;
        boolean debugMode = MainActivity.debugMode;
        mainActivity.setLoadingVisible(true);
        this.activity.refreshState();
        // The literal 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, R.string.connect_failed, 0).show();
        return Unit.INSTANCE;
    }
}
