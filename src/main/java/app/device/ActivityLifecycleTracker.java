/*
 * Follows activity lifecycle events to keep the shared AdSessionState flags current, log analytics
 * events, start ad preloading and put the loading screen in front when the app returns from the
 * background. A count of started activities, raised in onActivityStarted and lowered in
 * onActivityStopped, decides foreground and background. The stop that brings the count to zero
 * records the time and sets isBackground. The next start reads that flag to log a launch, time the
 * gap and possibly open LoadingActivity. hasLaunchedMain, set once MainActivity is created,
 * separates cold from hot loading events.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.ad.manager.SurfAdManager;
import app.analytics.AnalyticsTracker;

import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.ralderel.vpn.page.LocalAdActivity;
import com.ralderel.vpn.page.loadig.LoadingActivity;
import com.ralderel.vpn.page.main.MainActivity;
import com.ralderel.vpn.removebg.RemoveBgActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ComponentName componentName = activity.getComponentName();
        Intrinsics.checkNotNullExpressionValue(componentName, "activity.componentName");
        if (Intrinsics.areEqual(componentName.getClassName(), LoadingActivity.class.getName())) {
            AdSessionState state = AdSessionState.INSTANCE;
            // Before MainActivity has ever been created, the loading screen counts as a cold start
            // and ads are preloaded. Afterwards it counts as a return to the app, and no preload
            // starts from this path.
            if (!AdSessionState.hasLaunchedMain) {
                SurfAdManager.INSTANCE.preloadAds();
                AnalyticsTracker.INSTANCE.logEvent("loading");
                AnalyticsTracker.INSTANCE.logEvent("loading_cold");
            } else {
                AnalyticsTracker.INSTANCE.logEvent("loading_back");
                AnalyticsTracker.INSTANCE.logEvent("loading_hot");
            }
        }
        ComponentName mainComponentName = activity.getComponentName();
        Intrinsics.checkNotNullExpressionValue(mainComponentName, "activity.componentName");
        if (Intrinsics.areEqual(mainComponentName.getClassName(), MainActivity.class.getName())) {
            AdSessionState state = AdSessionState.INSTANCE;
            // This flag is set here and never cleared in this class, so every later
            // LoadingActivity creation in the process logs the hot events.
            AdSessionState.hasLaunchedMain = true;
        }
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AdSessionState state = AdSessionState.INSTANCE;
        Activity mCurrentActivity = AdSessionState.currentActivity;
        // The reference is cleared only if the destroyed activity is the one last started, so a
        // newer current activity is kept.
        if (Intrinsics.areEqual(activity, mCurrentActivity)) {
            AdSessionState.currentActivity = null;
        }
        // Closing any of the three ad screens ends the ad display, which lets the loading screen
        // be shown again on the next return from the background.
        if (activity instanceof AdActivity || activity instanceof AudienceNetworkActivity
                || activity instanceof LocalAdActivity) {
            AdSessionState.isAdShowing = false;
        }
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }


    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AdSessionState state = AdSessionState.INSTANCE;
        // isBackground is set by onActivityStopped when the started count drops to zero, so this
        // branch runs on the first start after the app left the foreground.
        if (AdSessionState.isBackground) {
            AnalyticsTracker.INSTANCE.logEvent("launch");
            AdSessionState.foregroundAt = System.currentTimeMillis();
            SurfAdManager.INSTANCE.preloadAds();
            if (AdSessionState.hasLaunchedMain) {
                // Minutes spent in the background, rounded up
                float seconds = (System.currentTimeMillis() - AdSessionState.backgroundAt) / 1000.0F;
                // For example, 90500 ms away gives 90.5 s, which is 1.508 minutes and rounds up to
                // 2. Any gap from 1 ms to 60 s gives 1.
                AnalyticsTracker.INSTANCE.logEventWithLong("period12", "m", (long) ((float) Math.ceil((double) (seconds / ((float) 60)))));
            }
        }
        // Coming back from the background shows the loading screen unless something suppresses it
        if (AdSessionState.isBackground) {
            ComponentName componentName = activity.getComponentName();
            Intrinsics.checkNotNullExpressionValue(componentName, "activity.componentName");
            if (!Intrinsics.areEqual(componentName.getClassName(), LoadingActivity.class.getName())) {
                ComponentName startedComponentName = activity.getComponentName();
                Intrinsics.checkNotNullExpressionValue(startedComponentName, "activity.componentName");
                // The loading screen is not opened when LoadingActivity or RemoveBgActivity is the
                // one starting, when either skip flag is set, or while an ad is showing.
                if (!Intrinsics.areEqual(startedComponentName.getClassName(), RemoveBgActivity.class.getName()) && !AdSessionState.skipSplash && !AdSessionState.skipSplashOnce && !AdSessionState.isAdShowing) {
                    activity.startActivity(new Intent(activity, LoadingActivity.class));
                }
            }
        }
        // Order matters here: the background checks above must read isBackground before it is
        // cleared below.
        AdSessionState.currentActivity = activity;
        AdSessionState.startedCount++;
        AdSessionState.isBackground = false;
        Activity mCurrentActivity = AdSessionState.currentActivity;
        if (mCurrentActivity != null) {
            // currentActivity was just set to the started activity, so this finishes it only when
            // it is itself an AdActivity and finishAdActivity is set.
            if (AdSessionState.finishAdActivity) {
                ComponentName currentComponentName = mCurrentActivity.getComponentName();
                Intrinsics.checkNotNullExpressionValue(currentComponentName, "it.componentName");
                if (Intrinsics.areEqual(currentComponentName.getClassName(), AdActivity.class.getName())) {
                    mCurrentActivity.finish();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AdSessionState state = AdSessionState.INSTANCE;
        // Each stop lowers the count raised in onActivityStarted. When moving between screens,
        // Android starts the new activity before stopping the old one, so the count reaches zero
        // only when no activity of the app is visible.
        if (--AdSessionState.startedCount == 0) {
            if (activity instanceof MainActivity) {
                MainActivity.backgrounded = true;
            }
            AdSessionState.backgroundAt = System.currentTimeMillis();
            // This logs the foreground time in whole seconds, rounded up: 2300 ms since
            // foregroundAt gives 2.3, which is logged as 3.
            AnalyticsTracker.INSTANCE.logEventWithLong("period01", "s", (long) ((float) Math.ceil((double) (((float) (System.currentTimeMillis() - AdSessionState.foregroundAt)) / ((float) 1000)))));
            AdSessionState.isBackground = true;
        }
    }
}
