/*
 * Process-wide mutable flags, counters and timestamps, kept in static fields that screens read and
 * write directly; INSTANCE holds no state of its own.
 */
package app.device;

import android.app.Activity;

/**
 * Process-wide flags of the app session: foreground/background, the current activity and the ad
 * screens.
 */
public final class AdSessionState {
    public static final AdSessionState INSTANCE = new AdSessionState();

    public static boolean isAdShowing;
    public static boolean isBackground;
    public static boolean hasLaunchedMain;
    public static boolean skipSplash;
    public static boolean skipSplashOnce;
    public static boolean finishAdActivity;
    /**
     * Set when a connect starts and cleared on a 513 or 519 step result; MainActivity ignores
     * connect taps while it is true.
     */
    public static boolean connecting;
    public static boolean isLoading;
    public static boolean loadingHot;
    public static boolean interstitialShown;
    public static boolean homeShown;
    public static boolean resultShown;
    public static int startedCount;
    public static long foregroundAt;
    public static long backgroundAt;
    public static Activity currentActivity;
}
