// Stand-in for the shadowsocks VPN tunnel service (a device): bound by app.vpn.VpnServiceConnection,
// started for the active profile (DataStore "profileId") it reports Connecting then Connected, and on
// stop Stopping then Stopped. No packets are routed.
package com.github.shadowsocks.bg;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.vpn.IVpnService;
import app.vpn.VpnConnectionState;
import app.vpn.VpnServiceConnection;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.DataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends plain Service, unlike the shadowsocks service, which extends android.net.VpnService and
 * builds a tun interface; here start and stop move state through the binder at once, posting the
 * final Connected or Stopped report to the main looper, and calls made while already starting,
 * running or stopped return without a report.
 */
public class VpnService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VpnServiceConnection.Callback> callbacks = new ArrayList<>();
    private VpnConnectionState state = VpnConnectionState.Idle;
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void report(VpnConnectionState newState, String message) {
        state = newState;
        for (VpnServiceConnection.Callback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(newState, message, null);
        }
    }

    final class LocalBinder extends Binder implements IVpnService {
        @Override
        public VpnConnectionState getState() {
            return state;
        }

        @Override
        public void registerCallback(VpnServiceConnection.Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(VpnServiceConnection.Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void start() {
            if (state == VpnConnectionState.Connecting || state == VpnConnectionState.Connected) return;
            Profile profile = PrivateDatabase.profileDao.getById(DataStore.publicStore.getLong("profileId", 0L));
            report(VpnConnectionState.Connecting, null);
            handler.post(() -> {
                if (profile != null) {
                    report(VpnConnectionState.Connected, profile.name + " " + profile.host + ":" + profile.remotePort);
                } else {
                    report(VpnConnectionState.Stopped, "no profile");
                }
            });
        }

        @Override
        public void stop() {
            if (state != VpnConnectionState.Connecting && state != VpnConnectionState.Connected) return;
            report(VpnConnectionState.Stopping, null);
            handler.post(() -> report(VpnConnectionState.Stopped, null));
        }
    }
}
