/*
 * Second step of ConnectStartAction: it connects with the configuration from the main activity's
 * view model and then starts VpnServiceConnection.
 */
package app.main;

import com.ralderel.vpn.page.main.MainActivity;

import app.vpn.VpnServiceConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda implements Function0 {
    public final ConnectStartAction connectStartAction;

    public RefreshAction(ConnectStartAction connectStartAction) {
        super(0);
        this.connectStartAction = connectStartAction;
    }

    @Override
    public final Object invoke() {
        // The activity is reached through ConnectStartAction's field, and connectAccount is called
        // before the service start on the next line.
        this.connectStartAction.activity.connectAccount(MainActivity.getViewModel(this.connectStartAction.activity).configuration);
        VpnServiceConnection.start();
        return Unit.INSTANCE;
    }
}
