/*
 * Follows the launcher path. The launch intent resolves to LoadingActivity, whose progress bar
 * advances, and once enough looper time passes it starts MainActivity, possibly behind an ad
 * screen that has to be closed first. Loading then finishes, and main shows its connect button.
 * AdSessionState.hasLaunchedMain is cleared before the build.
 */
package com.ralderel.vpn.page.loadig

import android.content.Intent
import android.os.Looper
import android.view.View
import app.device.AdSessionState
import org.robolectric.RuntimeEnvironment
import com.ralderel.vpn.page.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    @Test
    fun launcherShowsProgressThenOpensMainScreen() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(LoadingActivity::class.java.name, launch.component!!.className)

        AdSessionState.hasLaunchedMain = false
        val loading = Robolectric.buildActivity(LoadingActivity::class.java, launch).setup().get()
        // 200 ms of looper time is enough for the progress to move past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(loading.binding.progressBar.progress > 0)

        // 11 s of looper time moves past the loading wait, so the next screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        var next: Intent = shadowOf(loading).nextStartedActivity
        if (next.component!!.className != MainActivity::class.java.name) {
            // The "loading" interstitial came first: closing it goes on to the main screen.
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get().finish()
            shadowOf(Looper.getMainLooper()).idle()
            // The next intent is read again from loading, not from the ad.
            next = shadowOf(loading).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Loading finishes itself after starting main.
        assertTrue(loading.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Main, built from the intent loading sent, shows its connect button.
        assertEquals(View.VISIBLE, main.binding.connectBtn.visibility)
    }
}
