/*
 * Drives MainViewModel, its fetch and ping coroutines, and MainActivity under Robolectric. It
 * checks the numeric step results the coroutines return, the analytics events logged under the
 * FirebaseAnalytics tag, and the screens and texts that ConnectionStateObserver produces. The
 * fetch test serves the server list from an in-process HTTP server, which it points the code at
 * through the "surf.server" system property. The ping tests depend on the timing rule in the class
 * comment, where the last address byte sets the reply delay.
 */
package app.main

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import app.ui.dialog.NotifyDialog
import app.ui.dialog.UpgradeDialog
import com.ralderel.vpn.model.NotifyInfo
import com.ralderel.vpn.model.UpgradeInfo
import surf.data.tasks.AppState
import surf.data.tasks.KeepAppState
import app.device.pingHost
import app.vpn.VpnConnectionState
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import com.ralderel.vpn.model.SSAccount
import com.ralderel.vpn.page.main.MainActivity
import com.ralderel.vpn.page.result.ResultActivity
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.time.Duration

/** Rules of the connect flow. Pings go through stubs/bin/ping (127.0.0.N answers in N x 10 ms). */
@RunWith(RobolectricTestRunner::class)
class MainRulesTest {
    @get:Rule
    val state = KeepAppState()

    /**
     * Every account shares its port, cipher and location fields and differs only by host, so a
     * saved profile's name can be checked against "Japan-Tokyo".
     */
    private fun account(host: String) = SSAccount(host, 8388, "pw", "aes-256-gcm", "Japan", "JP", "Tokyo")

    /**
     * Reads the logged lines under the "FirebaseAnalytics" tag that start with "event <name> ".
     */
    private fun events(name: String) =
        ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event $name ") }

    @Test
    fun startVpnWithoutNetworkGives513() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the default network off, startVpn stops early with step result 513.
        shadowOf(cm).setDefaultNetworkActive(false)
        val vm = MainViewModel()
        vm.startVpn()
        assertEquals(513, vm.stepResult.value)
        vm.startVpn()
        val noNet = events("link_start_noNet")
        assertEquals(2, noNet.size)
        // The two link_start_noNet events differ by their from value: true on the first attempt,
        // false on the second.
        assertTrue(noNet[0], noNet[0].contains("from=true"))
        assertTrue(noNet[1], noNet[1].contains("from=false"))
    }

    @Test
    fun fetchMapsServerCodes() {
        var status = 200
        var body = "[]"
        // Port 0 takes any free port. A negative status makes the handler close the exchange
        // without a response, which models a dropped connection.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            if (status < 0) {
                ex.close()
            } else {
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(status, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        // The fetch reads its base URL from this property; the previous value is put back in
        // finally, so other tests are unaffected.
        val previous = System.setProperty("surf.server", "http://127.0.0.1:${server.address.port}/")
        try {
            val vm = MainViewModel()
            fun fetch(code: Int, text: String): Int {
                status = code
                body = text
                // run returns a step code. The values checked below are 512 for a stored account,
                // 514 for unparsable JSON, 518 for 401, 519 for 403, and 517 for a dropped
                // connection or a 500.
                return runBlocking { FetchSSAccountCoroutine(vm).run() }
            }
            // The "science" value of the single entry becomes the configuration host.
            assertEquals(512, fetch(200, """[{"science":"127.0.0.4","gyro":1,"courte":"p","billet":"m","patien":"c","patie":"X","lake":"y"}]"""))
            assertEquals("127.0.0.4", vm.configuration!!.host)
            assertEquals(514, fetch(200, "not json"))
            assertEquals(518, fetch(401, "{}"))
            assertEquals(519, fetch(403, "{}"))
            assertEquals(517, fetch(-1, ""))
            // A dropped connection and a 500 both give 517, but only the 500 logs a link_fail_a_gg
            // event.
            assertTrue(events("link_fail_a_gg").isEmpty())
            assertEquals(517, fetch(500, "{}"))
            assertEquals(1, events("link_fail_a_gg").size)
        } finally {
            if (previous == null) System.clearProperty("surf.server") else System.setProperty("surf.server", previous)
            server.stop(0)
        }
    }

    @Test
    fun pingKeepsSmallestPositiveAsProfile() {
        val vm = MainViewModel()
        val hosts = listOf("127.0.0.5", "127.0.0.2", "a.invalid").map { account(it) }
        // Going by the class comment's timing, the first two hosts answer in 50 ms and 20 ms and
        // the unresolvable name gives -1. The smallest positive time, 20 ms, wins.
        assertEquals(512, runBlocking { PingSsCoroutine(hosts, vm).run() })
        assertEquals("127.0.0.2", vm.configuration!!.host)
        // The winner is also saved as the profile whose id DataStore keeps under "profileId",
        // named country-city.
        val profile = PrivateDatabase.profileDao.getById(DataStore.publicStore.getLong("profileId", 0))
        assertEquals("127.0.0.2", profile.host)
        assertEquals("Japan-Tokyo", profile.name)

        val none = MainViewModel()
        // When no host answers, the result is 514 and no configuration is set.
        assertEquals(514, runBlocking { PingSsCoroutine(listOf(account("a.invalid"), account("b.invalid")), none).run() })
        assertNull(none.configuration)
    }

    @Test
    fun pingHostReadsWholeMilliseconds() {
        // The host ending in 3 answers in 30 ms, returned as whole milliseconds; an unresolvable
        // host gives -1.
        assertEquals(30, runBlocking { pingHost("127.0.0.3", 2) })
        assertEquals(-1, runBlocking { pingHost("a.invalid", 1) })
    }

    @Test
    fun mainScreenDialogs() {
        // Both infos are placed in AppState before the activity is built, and the dialogs are
        // found right after setup.
        AppState.notifyInfo = NotifyInfo("Hi", "Notice", "OK", "", 1)
        AppState.upgradeInfo = UpgradeInfo("New", "Update now", 3)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val notify = fm.findFragmentByTag("notify") as NotifyDialog
        assertEquals("Notice", notify.binding.contentText.text.toString())
        val upgrade = fm.findFragmentByTag("upgrade") as UpgradeDialog
        // With this UpgradeInfo the upgrade dialog's close button is hidden.
        assertEquals(View.GONE, upgrade.binding.upgradeClose.visibility)
        notify.binding.buttonText.performClick()
        // Dismissal is a fragment transaction, so the main looper is idled before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("notify"))
    }

    @Test
    fun observerHandlesOrdinalsAndReconnect() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shadow = shadowOf(activity)
        val observer = ConnectionStateObserver<VpnConnectionState>(activity)
        val vm = activity.viewModel

        // A Connected state during a reconnect only clears the flag and updates the button; no
        // result screen opens.
        vm.reconnecting = true
        observer.onChanged(VpnConnectionState.Connected)
        assertFalse(vm.reconnecting)
        assertNull(shadow.peekNextStartedActivity())
        assertEquals("Connected", activity.binding.connectBtn.text.toString())

        observer.onChanged(VpnConnectionState.Connected)
        // A second Connected, outside a reconnect, opens the result screen with is_connect true.
        assertTrue(shadow.nextStartedActivity.getBooleanExtra("is_connect", false))

        observer.onChanged(VpnConnectionState.Stopping)
        // Neither this ignored Stopped nor the reconnecting Stopped below opens a screen, as the
        // peek after the two-second idle shows.
        activity.ignoreStopped = true
        observer.onChanged(VpnConnectionState.Stopped)
        activity.ignoreStopped = false
        vm.reconnecting = true
        observer.onChanged(VpnConnectionState.Stopped)
        assertFalse(vm.reconnecting)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadow.peekNextStartedActivity())

        observer.onChanged(VpnConnectionState.Stopped)
        // The disconnected result screen opens after a delay, so the looper is advanced two
        // seconds before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val result = shadow.nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertFalse(result.getBooleanExtra("is_connect", true))

        observer.onChanged(VpnConnectionState.Idle)
        // Idle puts the button back to its starting text.
        assertEquals("Tap to connect", activity.binding.connectBtn.text.toString())
    }
}
