/*
 * Reacts to each VpnConnectionState emitted for the main screen. It first records a timestamped
 * trace marker and closes the trace even if recording throws, then branches on the state's
 * ordinal. Ordinal 0 resets the screen through setLoadingVisible and refreshState. Ordinal 2
 * switches the button, icon and outline to the connected look and opens ResultActivity with
 * is_connect true, unless a reconnect is in progress. Ordinal 4 stops the VPN and reports the
 * disconnect, unless reconnecting or ignoreStopped is set; other ordinals are ignored.
 */
package app.main;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.ui.binding.LottieAdBinding;
import app.device.AdSessionState;

import com.ralderel.vpn.R;
import com.ralderel.vpn.page.main.MainActivity;
import com.ralderel.vpn.page.result.ResultActivity;

import app.vpn.VpnConnectionState;

import java.util.Objects;

public final class ConnectionStateObserver<T> implements Observer {
    public final MainActivity activity;

    public ConnectionStateObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        VpnConnectionState state = (VpnConnectionState) obj;
        MainActivity mainActivity = this.activity;
        boolean debugMode = MainActivity.debugMode;
        Objects.requireNonNull(mainActivity);
        try {
            // An Idle state gives a marker of the form <millis>_MainActivity; every other state
            // uses the _517 suffix.
            app.util.AppUtils.trace((state == VpnConnectionState.Idle ? 1 : 0) != 0 ? System.currentTimeMillis() + "_MainActivity"
                    : System.currentTimeMillis() + "_517");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // endTrace sits in finally, so the trace is closed even when trace throws.
            app.util.AppUtils.endTrace();
        }
        int ordinal = state.ordinal();
        // ordinal 0 is the idle state
        if (ordinal != 0) {
            MainViewModel mainViewModel;
            if (ordinal != 2) {
                // Ordinals 1, 3 and anything above 4 return here, as does ordinal 4 while
                // ignoreStopped is set.
                if (ordinal != 4 || mainActivity.ignoreStopped) {
                    return;
                }
                mainViewModel = mainActivity.viewModel;
                // While reconnecting, the stop is skipped and control drops through to the flag
                // reset below.
                if (!mainViewModel.reconnecting) {
                    mainActivity.stopVpn(true, new DisconnectResultAction(mainActivity));
                    return;
                }
            } else {
                AdSessionState adSessionState = AdSessionState.INSTANCE;
                AdSessionState.connecting = false;
                mainActivity.setLoadingVisible(true);
                Animator animator = mainActivity.loadingAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                LottieAdBinding lottieAdBinding = mainActivity.binding;
                TextView textView = lottieAdBinding.loadingTv;
                // 4 is View.INVISIBLE, so the label keeps its space in the layout.
                textView.setVisibility(4);
                LottieAdBinding lottieAdBinding2 = mainActivity.binding;
                TextView textView2 = lottieAdBinding2.connectBtn;
                textView2.setText(mainActivity.getString(R.string.connected));
                LottieAdBinding lottieAdBinding3 = mainActivity.binding;
                lottieAdBinding3.iconImage.setImageResource(R.drawable.ic_connected);
                LottieAdBinding lottieAdBinding4 = mainActivity.binding;
                View view = lottieAdBinding4.connectStateStoke;
                view.setBackground(mainActivity.getDrawable(R.drawable.bg_connected_stoke));
                mainViewModel = mainActivity.viewModel;
                // During a reconnect the result screen is not opened; the flag is cleared below
                // instead.
                if (!mainViewModel.reconnecting) {
                    Intent intent = new Intent(mainActivity, ResultActivity.class);
                    intent.putExtra("is_connect", true);
                    mainActivity.startActivity(intent);
                    return;
                }
            }
            // Reached only for ordinal 2 or 4 while reconnecting is set, so the first such state
            // after a reconnect clears the flag.
            mainViewModel.reconnecting = false;
        } else {
            mainActivity.setLoadingVisible(true);
            mainActivity.refreshState();
        }
    }
}
