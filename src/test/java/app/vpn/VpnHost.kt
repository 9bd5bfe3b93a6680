package app.vpn

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.github.shadowsocks.bg.VpnService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Host side of the VPN tunnel under Robolectric, which creates no bound service by itself. */
object VpnHost {
    /** Creates the stand-in tunnel service and hands its binder to bindService, as a device does. */
    @JvmStatic
    fun install(): VpnService {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(VpnService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnService::class.java), service.onBind(Intent()))
        return service
    }

    /** Runs the main looper (its clock 100 ms a step) until done() holds; other threads run meanwhile. */
    @JvmStatic
    fun runUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
