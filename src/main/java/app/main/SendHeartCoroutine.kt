/*
 * Sends a heartbeat with fixed device parameters to the account's host every 60 seconds for as
 * long as the coroutine lives.
 */
package app.main

import app.device.DeviceUtils
import app.net.ApiClientFactory
import app.util.AppUtils
import com.ralderel.vpn.model.SSAccount
import kotlinx.coroutines.delay

class SendHeartCoroutine(private val account: SSAccount) {
    suspend fun run() {
        val param = HashMap<String, String>()
        param["apprehe"] = DeviceUtils.getDeviceId()
        param["connec"] = "2.1.5"
        param["illus"] = DeviceUtils.getDeviceName()
        param["qq"] = "1"
        param["xy"] = "FP"
        try {
            AppUtils.beginSection(System.currentTimeMillis().toString() + "_534")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            AppUtils.endSection()
        }

        // The loop has no exit; it stops only when the calling coroutine is cancelled, which delay
        // observes.
        while (true) {
            val url = "https://${account.host}/gogo/"
            ApiClientFactory.sendHeart(url, param)
            delay(60_000)
        }
    }
}
