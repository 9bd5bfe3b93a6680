/*
 * Drives the connect screen from MainViewModel's LiveData. onCreate builds the binding, observes
 * connection state, step results and failure codes, and binds the VPN service with the ViewModel
 * as its callback; onDestroy unbinds it. A connect tap sets AdSessionState.connecting, starts a 15
 * s progress run and calls startVpn. The step result then starts the tunnel with
 * viewModel.configuration, restarts a running tunnel, or returns the screen to idle. A tap while
 * connected stops the tunnel, and onResume reloads the home ad and shows the notice and upgrade
 * dialogs at most once each.
 */
package com.ralderel.vpn.page.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.ad.manager.NativeAdBinder;
import app.ad.manager.SurfAdManager;
import app.device.AdSessionState;
import app.main.ConnectFailedAction;
import app.main.ConnectStartAction;
import app.main.ConnectionStateObserver;
import app.main.LoadingProgressListener;
import app.main.MainAnimatorListener;
import app.main.MainViewModel;
import app.main.TimestampAction;
import app.ui.binding.LottieAdBinding;
import app.ui.dialog.LimitAreaDialog;
import app.ui.dialog.NotifyDialog;
import app.ui.dialog.UpgradeDialog;
import app.vpn.VpnConnectionState;
import app.vpn.VpnServiceConnection;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.R;
import com.ralderel.vpn.model.NotifyInfo;
import com.ralderel.vpn.model.SSAccount;
import com.ralderel.vpn.model.SurfSS;
import com.ralderel.vpn.model.UpgradeInfo;
import com.ralderel.vpn.page.keyboard.KeyboardActivity;
import com.ralderel.vpn.page.ss.SSListActivity;
import com.ralderel.vpn.removebg.RemoveBgActivity;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import surf.data.tasks.AppState;

/** The main screen: connect / disconnect, the server, the feature entries and the home native ad. */
public final class MainActivity extends AppCompatActivity {
    /**
     * Request code that marks the server list's result in onActivityResult.
     */
    private static final int REQUEST_SS = 1;
    public static boolean debugMode;
    public static boolean backgrounded;

    public MainViewModel viewModel;
    public LottieAdBinding binding;
    public Animator loadingAnimator;
    /**
     * Set by stopVpn and cleared by connectAccount.
     */
    public boolean ignoreStopped;
    public int loadingProgress;
    private boolean notifyShown;
    private boolean upgradeShown;

    public static MainViewModel getViewModel(MainActivity activity) {
        return activity.viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the binding can be built before setContentView, which then
        // sizes the view to match its parent.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        binding = new LottieAdBinding((ConstraintLayout) root,
                (FrameLayout) root.findViewById(R.id.main_ad_container),
                (UnifiedNativeAdView) root.findViewById(R.id.main_ad_admob),
                (TextView) root.findViewById(R.id.main_server_name),
                (ImageView) root.findViewById(R.id.main_connect_icon),
                root.findViewById(R.id.main_connect_stoke),
                (NativeAdLayout) root.findViewById(R.id.main_ad_facebook),
                (LottieAnimationView) root.findViewById(R.id.main_loading_anim),
                (LinearLayout) root.findViewById(R.id.main_content),
                (TextView) root.findViewById(R.id.main_loading_tv),
                (FrameLayout) root.findViewById(R.id.main_ad_local),
                (LinearLayout) root.findViewById(R.id.main_ss),
                (LinearLayout) root.findViewById(R.id.main_features),
                (TextView) root.findViewById(R.id.main_connect_btn),
                (ImageView) root.findViewById(R.id.main_server_flag),
                null);
        setContentView(root);

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.onHeartbeat = new TimestampAction(this);
        viewModel.getConnectionState().observe(this, new ConnectionStateObserver<VpnConnectionState>(this));
        viewModel.getStepResult().observe(this, this::onStepResult);
        // Only code 516 is handled here: the cached home ad is bound into the ad container
        // together with the AdMob view, the Facebook layout and actionFrame.
        viewModel.getFailureCode().observe(this, code -> {
            if (code == 516) {
                NativeAdBinder.Companion.bind(this, SurfAdManager.INSTANCE.getCachedAd("home", true, null),
                        binding.container, new Triple<>(binding.adView, binding.nativeAdLayout, binding.actionFrame), null);
            }
        });
        // Bound with the application context, which unbind in onDestroy must reuse; the ViewModel
        // receives the service's reports as the Callback.
        viewModel.getVpnServiceConnection().bind(getApplicationContext(), viewModel);

        binding.connectBtn.setOnClickListener(v -> onConnectClick());
        binding.iconImage.setOnClickListener(v -> onConnectClick());
        binding.buttonLayout.setOnClickListener(v -> startActivityForResult(new Intent(this, SSListActivity.class), REQUEST_SS));
        findViewById(R.id.main_keyboard).setOnClickListener(v -> startActivity(new Intent(this, KeyboardActivity.class)));
        findViewById(R.id.main_removebg).setOnClickListener(v -> startActivity(new Intent(this, RemoveBgActivity.class)));
        // Sets the labels before the first state report arrives; with no state yet, the screen
        // shows as not connected.
        refreshState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        backgrounded = false;
        viewModel.loadHomeAd();
        NotifyInfo notifyInfo = AppState.notifyInfo;
        // notifyShown limits the notice to one per activity instance. Because the value is read on
        // each resume, a notice that is still null now can appear on a later resume.
        if (!notifyShown && notifyInfo != null && notifyInfo.hasNotifyContent()) {
            notifyShown = true;
            new NotifyDialog().show(getSupportFragmentManager(), "notify");
        }
        UpgradeInfo upgradeInfo = AppState.upgradeInfo;
        // suggest 0 asks for nothing; 3 is a forced upgrade.
        if (!upgradeShown && upgradeInfo != null && upgradeInfo.getSuggest() > 0) {
            upgradeShown = true;
            new UpgradeDialog().show(getSupportFragmentManager(), "upgrade");
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding unregisters the callback and clears the shared service before the activity
        // goes away.
        viewModel.getVpnServiceConnection().unbind(getApplicationContext());
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshState();
        // When not connected, nothing starts and only the labels refresh.
        if (requestCode == REQUEST_SS && resultCode == RESULT_OK && isConnected()) {
            // The new pick goes through the connect flow; its account replaces the running one.
            startConnect();
        }
    }

    private boolean isConnected() {
        // Before the first report the value is null, which counts as not connected.
        return viewModel.getConnectionState().getValue() == VpnConnectionState.Connected;
    }

    private void onConnectClick() {
        // While a connect is under way, every tap is ignored, including a disconnect tap.
        if (AdSessionState.connecting) {
            return;
        }
        if (isConnected()) {
            VpnServiceConnection.stop();
            return;
        }
        startConnect();
    }

    private void startConnect() {
        // The flag is raised first so taps stay ignored until a step result clears it. The 15 s
        // run has no onFinish, so its end does nothing beyond the bar.
        AdSessionState.connecting = true;
        setLoadingVisible(false);
        playLoading(15000L, null);
        viewModel.startVpn();
    }

    /**
     * Handles step results: 512 starts a tunnel or restarts a running one, 513 and 519 return the
     * screen to idle with a toast or a dialog, and any other value runs ConnectFailedAction.
     * Values are unboxed for the comparisons, so a null result must not be posted.
     */
    private void onStepResult(Integer stepResult) {
        if (stepResult == 512 && !isConnected()) {
            connectAccount(viewModel.configuration);
            // start does nothing when the service isn't bound yet, because it calls through a
            // nullable reference; the progress run keeps going.
            VpnServiceConnection.start();
            return;
        }
        // Every case below ends the connect progress run.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (stepResult == 512) {
            // Connected already: the tunnel is stopped, then started with the new account.
            viewModel.reconnecting = true;
            new ConnectStartAction(this).invoke();
        } else if (stepResult == 513 || stepResult == 519) {
            // The connect ended with no tunnel, so the flag is cleared to let taps work again and
            // the labels are redrawn.
            AdSessionState.connecting = false;
            setLoadingVisible(true);
            refreshState();
            if (stepResult == 513) {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                new LimitAreaDialog().show(getSupportFragmentManager(), "limit_area");
            }
        } else {
            new ConnectFailedAction(this).invoke();
        }
    }

    /** Runs the loading progress from 0 to 100; onFinish runs when it ends (or is cancelled). */
    private void playLoading(long duration, Function0<Unit> onFinish) {
        // For the connect run, 15000 ms over 100 steps moves the bar about one step every 150 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new LoadingProgressListener(this, () -> Unit.INSTANCE));
        if (onFinish != null) {
            animator.addListener(new MainAnimatorListener(this, onFinish));
        }
        // Only the latest run is held, and onStepResult cancels that one.
        loadingAnimator = animator;
        animator.start();
    }

    /** true: the screen is idle again (connect button enabled, no progress text). */
    public void setLoadingVisible(boolean idle) {
        // INVISIBLE keeps the text's layout space, so the screen doesn't shift.
        binding.loadingTv.setVisibility(idle ? View.INVISIBLE : View.VISIBLE);
        binding.connectBtn.setEnabled(idle);
    }

    public void refreshState() {
        boolean connected = isConnected();
        binding.connectBtn.setText(connected ? R.string.connected : R.string.connect);
        binding.iconImage.setImageResource(connected ? R.drawable.ic_connected : R.drawable.ic_connect);
        binding.connectStateStoke.setBackground(getDrawable(connected ? R.drawable.bg_connected_stoke : R.drawable.bg_connect_stoke));
        SurfSS server = AppState.selectedServer;
        // Without a selected server the smart server label shows; otherwise the country and city
        // are joined by a space.
        binding.titleText.setText(server == null ? getString(R.string.smart_server) : server.getCountry() + " " + server.getCityName());
    }

    /**
     * Stops the tunnel, shows the progress once more and then runs onFinish. With ignoreStopped the
     * coming Stopped report is left to onFinish.
     */
    public void stopVpn(boolean ignoreStopped, Function0 onFinish) {
        this.ignoreStopped = ignoreStopped;
        VpnServiceConnection.stop();
        setLoadingVisible(false);
        // Unlike the connect run, this run carries onFinish, so the follow-up runs after about one
        // second.
        playLoading(1000L, onFinish);
    }

    /** Makes the account the one being connected; the VPN start call follows. */
    public void connectAccount(SSAccount account) {
        viewModel.configuration = account;
        // Cleared so the next Stopped report is handled normally; connecting and the disabled
        // button keep taps out until a result arrives.
        ignoreStopped = false;
        AdSessionState.connecting = true;
        setLoadingVisible(false);
    }
}
