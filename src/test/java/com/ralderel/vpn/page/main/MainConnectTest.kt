/*
 * Drives MainActivity's connect button under Robolectric against the in-process StubServer and the
 * stub VpnService, which report state changes to the view model's connectionState.
 * TestServer.use() runs once before any activity is built, so the app's clients reach the
 * StubServer. The KeepAppState rule waits for start-up tasks and puts AppState back after each
 * test. The first test connects, then picks another server while connected and expects a silent
 * reconnect, then disconnects, checking the button text, the saved profile host and each result
 * page. The second test marks a country as limited in the served data and expects a
 * LimitAreaDialog instead of a connection.
 */
package com.ralderel.vpn.page.main

import android.app.Activity
import android.content.Intent
import app.device.AdSessionState
import app.ui.dialog.LimitAreaDialog
import app.vpn.VpnConnectionState
import app.vpn.VpnHost
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import com.ralderel.vpn.R
import com.ralderel.vpn.model.SurfSS
import com.ralderel.vpn.page.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import surf.data.tasks.AppState
import surf.data.tasks.KeepAppState
import surf.stub.StubServer
import surf.stub.TestServer

/** Connect from the main screen against the stand-in server, reconnect, disconnect. */
@RunWith(RobolectricTestRunner::class)
class MainConnectTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    @get:Rule
    val state = KeepAppState()

    /**
     * Fails unless the intent targets ResultActivity, then builds that activity through setup with
     * the intent and returns its title, which callers compare with the connected or disconnected
     * strings.
     */
    private fun resultPage(intent: Intent): String {
        assertEquals(ResultActivity::class.java.name, intent.component!!.className)
        val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        return result.binding.titleText.text.toString()
    }

    /**
     * Reads the active profile id from DataStore "profileId" (0 when absent) and returns that
     * profile's host; the stub VpnService starts with the same id.
     */
    private fun profileHost() = PrivateDatabase.profileDao.getById(DataStore.publicStore.getLong("profileId", 0)).host

    @Test
    fun connectShowsConnectedAndResultThenDisconnects() {
        // A null selection is the Smart Server case; SSListActivityTest shows that picking Smart
        // Server sets null.
        AppState.selectedServer = null
        VpnHost.install()
        AdSessionState.connecting = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val state = activity.viewModel.connectionState
        // The stub service starts in Idle, and the test waits for that value to reach the view
        // model before clicking.
        VpnHost.runUntil { state.value == VpnConnectionState.Idle }

        activity.binding.connectBtn.performClick()
        // The stub reports Connecting at once and posts Connected to the main looper, so Connected
        // only arrives once that post runs.
        VpnHost.runUntil { state.value == VpnConnectionState.Connected }

        assertEquals(activity.getString(R.string.connected), activity.binding.connectBtn.text.toString())
        // The smart server keeps the nearest of all accounts (stubs/bin/ping: 127.0.0.N is N x 10 ms away).
        assertEquals("127.0.0.2", profileHost())
        assertEquals("127.0.0.2", activity.viewModel.configuration!!.host)
        val shadow = shadowOf(activity)
        // nextStartedActivity consumes this intent, so the peek further down sees only activities
        // started after it.
        val connected = shadow.nextStartedActivity
        // The default of false makes a missing extra fail the check.
        assertEquals(true, connected.getBooleanExtra("is_connect", false))
        assertEquals(activity.getString(R.string.result_connected), resultPage(connected))

        // A server picked in the list while connected reconnects to its nearest account: stop,
        // start, no new result page.
        val seen = mutableListOf<VpnConnectionState>()
        // observeForever on LiveData delivers the current value at once, which is why seen, and
        // the expected list below, start with Connected.
        state.observeForever { seen.add(it) }
        // This opens the server list for a result, which receiveResult answers with RESULT_OK
        // after a new server is set.
        activity.binding.buttonLayout.performClick()
        AppState.selectedServer = SurfSS("DE", "Germany", "Frankfurt")
        shadow.receiveResult(shadow.nextStartedActivity, Activity.RESULT_OK, Intent())
        // seen.size > 1 keeps the initial Connected from ending the wait, and reconnecting going
        // false marks the end of the reconnect.
        VpnHost.runUntil { seen.size > 1 && seen.last() == VpnConnectionState.Connected && !activity.viewModel.reconnecting }
        // The order matches the stub: stop reports Stopping and posts Stopped, then start reports
        // Connecting and posts Connected.
        assertEquals(listOf(VpnConnectionState.Connected, VpnConnectionState.Stopping, VpnConnectionState.Stopped,
            VpnConnectionState.Connecting, VpnConnectionState.Connected), seen)
        assertEquals(null, shadow.peekNextStartedActivity())
        assertEquals("127.0.0.4", profileHost())
        assertEquals("Germany Frankfurt", activity.binding.titleText.text.toString())

        activity.binding.connectBtn.performClick()
        // The test waits for the result page to start rather than for the state, then checks that
        // the state is already Stopped.
        VpnHost.runUntil { shadow.peekNextStartedActivity() != null }
        assertEquals(VpnConnectionState.Stopped, state.value)
        val disconnected = shadow.nextStartedActivity
        // The default of true makes a missing extra fail the check.
        assertEquals(false, disconnected.getBooleanExtra("is_connect", true))
        assertEquals(activity.getString(R.string.result_disconnected), resultPage(disconnected))
        assertEquals(activity.getString(R.string.connect), activity.binding.connectBtn.text.toString())
    }

    @Test
    fun limitedAreaShowsLimitAreaDialog() {
        // A deep copy, restored in finally, keeps the added limited area from reaching other tests
        // even when an assertion fails.
        val served = StubServer.data.deepCopy()
        // Appends the second entry of the served i9000x country array to limitedAreas.
        StubServer.data.getAsJsonArray("limitedAreas").add(StubServer.data.getAsJsonObject("i9000x").getAsJsonArray("country")[1])
        try {
            AdSessionState.connecting = false
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            activity.binding.connectBtn.performClick()
            VpnHost.runUntil { activity.supportFragmentManager.findFragmentByTag("limit_area") != null }
            assertTrue(activity.supportFragmentManager.findFragmentByTag("limit_area") is LimitAreaDialog)
            // The button is still enabled once the dialog is showing.
            assertTrue(activity.binding.connectBtn.isEnabled)
        } finally {
            StubServer.data = served
        }
    }
}
