/*
 * Calls stopVpn on the main activity and passes it a RefreshAction; when invoked, that action
 * connects with the view model's configuration and starts VpnServiceConnection.
 */
package app.main;

import com.ralderel.vpn.page.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectStartAction extends Lambda implements Function0 {
    public final MainActivity activity;

    public ConnectStartAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // RefreshAction keeps this object so it can reach the activity through its field.
        this.activity.stopVpn(true, new RefreshAction(this));
        return Unit.INSTANCE;
    }
}
