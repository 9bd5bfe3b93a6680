/*
 * Posts a total click log tagged "o3" to bojo/ in the layout the other ad senders use, but with
 * different slots. l1 holds the rank and the event, and l2 holds the click value and a millisecond
 * timestamp. bso goes out as a JSON string and ol0o as a JSON number.
 */
package app.net

import app.device.DeviceUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.RequestBody.Companion.toRequestBody

class AdTotalClickLogSender(
    private val rankValue: Int,
    private val event: String,
    private val clickValue: String,
    private val bsoValue: String,
    private val olValue: Int
) {
    suspend operator fun invoke() {
        val logEntries = JsonArray()
        val jsonArray1 = JsonArray()
        val theContentArray = jsonArray1

        jsonArray1.apply {
            add(LogRequest.buildUserAgent())
            add(DeviceUtils.getDeviceId())
            add("o3") // AdTotalClick的标识
            val logObj = JsonObject()

            val l1Array = JsonArray()
            l1Array.add(rankValue)  // 传入的l1[0] rank值
            l1Array.add(event)      // 传入的l1[1] event
            logObj.add("l1", l1Array)

            val l2Array = JsonArray()
            l2Array.add(clickValue)             // 传入的l2[0] click值
            l2Array.add(System.currentTimeMillis()) // 记录当前时间戳
            logObj.add("l2", l2Array)

            logObj.addProperty("bso", bsoValue)

            logObj.add("ol0o", JsonPrimitive(olValue))

            add(logObj)
        }

        // logEntries ends with five elements: agent, device id, tag, the log object and device
        // info; runCatching below discards any network error.
        logEntries.addAll(theContentArray)
        logEntries.add(LogRequest.deviceInfo())

        runCatching {
            LogRequest.api.postPath("bojo/", logEntries.toString().toRequestBody())
        }
    }
}
