/*
 * No-argument callback for the loading screen that clears the shared isAdShowing flag and then
 * calls finishLoading on the activity.
 */
package app.loading;

import app.device.AdSessionState;

import com.ralderel.vpn.page.loadig.LoadingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadingFinishAction extends Lambda implements Function0 {
    public final LoadingActivity activity;

    public LoadingFinishAction(LoadingActivity loadingActivity) {
        super(0);
        this.activity = loadingActivity;
    }

    @Override
    public final Object invoke() {
        AdSessionState adSessionState = AdSessionState.INSTANCE;
        // Reset before finishLoading, so anything it triggers already sees no ad as showing.
        AdSessionState.isAdShowing = false;
        this.activity.finishLoading();
        return Unit.INSTANCE;
    }
}
