/*
 * Sends an ad show log in the same layout as the o1 click sender, but tagged "o2" and with 0 as
 * the first l1 element. The record goes to bojo/ as agent, device id, tag, log object and device
 * info, and runCatching swallows any error from the post.
 */
package app.net

import app.device.DeviceUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.RequestBody.Companion.toRequestBody

class AdShowLogSender(
    private val placement: String,
    private val event: String,
    private val bsoValue: String
) {
    suspend operator fun invoke() {
        val logEntries = JsonArray()
        val jsonArray1 = JsonArray()
        val theContentArray = jsonArray1

        jsonArray1.apply {
            add(LogRequest.buildUserAgent())
            add(DeviceUtils.getDeviceId())
            add("o2") // AdShow 的标识
            val logObj = JsonObject()

            val l1Array = JsonArray()
            l1Array.add(0) // AdShow 发送 l1[0] = 0
            l1Array.add(placement)
            logObj.add("l1", l1Array)

            val l2Array = JsonArray()
            l2Array.add(event)
            // l2 pairs the event name with the time invoke ran, in epoch milliseconds.
            l2Array.add(System.currentTimeMillis())
            logObj.add("l2", l2Array)
            // 发送 bso
            logObj.addProperty("bso", bsoValue)

            // 发送 ol0o
            logObj.addProperty("ol0o", bsoValue)

            add(logObj)
        }

        logEntries.addAll(theContentArray)
        logEntries.add(LogRequest.deviceInfo())

        runCatching {
            LogRequest.api.postPath("bojo/", logEntries.toString().toRequestBody())
        }
    }
}
