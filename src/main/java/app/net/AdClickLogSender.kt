/*
 * Builds one ad click log as a flat JSON array and posts it to the bojo/ path through
 * LogRequest.api. The array holds the user agent, the device id, the tag "o1", an object with l1,
 * l2, bso and ol0o, and finally LogRequest.deviceInfo(). Any failure of the post is caught and
 * dropped, so invoke never throws from it.
 */
package app.net

import app.device.DeviceUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.RequestBody.Companion.toRequestBody

class AdClickLogSender(
    private val placement: String,
    private val event: String,
    private val bsoValue: String,
    private val olValue: Int
) {
    suspend operator fun invoke() {
        val logEntries = JsonArray()
        val jsonArray1 = JsonArray()
        // theContentArray is the same array as jsonArray1, so what the apply block adds is what is
        // later copied into logEntries.
        val theContentArray = jsonArray1

        jsonArray1.apply {
            add(LogRequest.buildUserAgent())
            add(DeviceUtils.getDeviceId())
            add("o1")
            val logObj = JsonObject()

            val l1Array = JsonArray()
            // l1 starts with 1 here, while the o2 sender puts 0 in the same slot.
            l1Array.add(1)
            l1Array.add(placement)
            logObj.add("l1", l1Array)

            val l2Array = JsonArray()
            l2Array.add(event)
            l2Array.add(System.currentTimeMillis())
            logObj.add("l2", l2Array)

            // Pass the string value for bso
            logObj.addProperty("bso", bsoValue)

            // Pass the integer value for ol0o
            logObj.add("ol0o", JsonPrimitive(olValue))

            add(logObj)
        }

        logEntries.addAll(theContentArray)
        logEntries.add(LogRequest.deviceInfo())

        runCatching {
            LogRequest.api.postPath("bojo/", logEntries.toString().toRequestBody())
        }
    }
}
