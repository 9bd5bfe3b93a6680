/*
 * Posts a one-time session record and ad show and click reports to a log server. sendSession
 * builds a nested JSON array from buildUserAgent, sessionParams and deviceInfo, then posts it on
 * IO until the post succeeds. The report methods launch sender objects without waiting for them.
 * getClient supplies the Retrofit instance behind api, with body logging, signing and plain-string
 * conversion.
 */
package app.net

import android.os.Build
import app.device.SpManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ralderel.vpn.SurfApp
import app.util.AppUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Locale
import kotlin.coroutines.resume

object LogRequest: BaseApiClient() {
    override fun getTag() = "SurfL"

    @Suppress("DEPRECATION")
    suspend fun sessionParams(): String {
        val sb = StringBuilder().append(System.currentTimeMillis())
        // The block runs on the caller's thread, so the blocking advertising ID lookup relies on
        // the caller being off the main thread, as sendSession is on IO.
        val key = suspendCancellableCoroutine<Int> {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SurfApp.getInstance())
                val isLAT = adInfo.isLimitAdTrackingEnabled
                // Trace errors are swallowed and endTrace always runs, so tracing never stops the
                // flag from being resumed.
                try {
                    AppUtils.trace(System.currentTimeMillis().toString() + if (isLAT) "_DeviceUtils" else "_552")
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    AppUtils.endTrace()
                }
                it.resume(if (isLAT) 1 else 0)
            } catch (e: Exception) {
                e.printStackTrace()
                it.resume(0)
            }
        }
        return sb
            .append(key)
            .append("-").append(Build.VERSION.RELEASE).toString()
    }



    fun deviceInfo(): String {
        // Model "Pixel", language "en" and ID "AB1" give "Pixel&#en@wBuild/AB1".
        return Build.MODEL + "&#" + Locale.getDefault().language + "@w" + "Build/" + Build.ID
    }

    fun toCharCodes(s: String): String {
        // Decimal codes are joined with no separator, so "US" becomes "8583".
        return s.map { it.code }.joinToString(separator = "")
    }

    fun buildUserAgent(): String {
        return StringBuilder()
            .append(toCharCodes(SpManager.getString("key_user_locale", null).takeUnless { it.isNullOrEmpty() }
                ?: Locale.getDefault().country.also { SpManager.put("key_user_locale", it) }))
            .append(toCharCodes(SpManager.getString("key_user_country", null) ?: Locale.getDefault().country))
            .append(runCatching<String> {
                // Each part is padded to three digits, so "2.1.5" becomes "002001005". If parsing
                // fails, the raw string is appended instead.
                val s = "2.1.5".split(".")
                String.format("%03d%03d%03d", s[0].toInt(), s[1].toInt(), s[2].toInt())
            }.getOrNull() ?: "2.1.5")
            .append('o')
            .toString()
    }

    fun sendSession() {
        // Uncaught exceptions go to this empty handler and end the job without output.
        GlobalScope.launch(IO + CoroutineExceptionHandler { _, _ ->
        }) {
            // Shape: [[userAgent, sessionParams, "h2", {}], deviceInfo].
            val arr = JsonArray()
            arr.add(
                JsonArray().apply {
                    add(buildUserAgent())
                    add(sessionParams())
                    add("h2")
                    add(JsonObject())
                }
            )
            arr.add(deviceInfo())
            // The body is serialized once, so every retry sends the same timestamp.
            val str = arr.toString()
            var succeed = false
            while (!succeed) {
                // Success only means postPath did not throw. There is no retry limit, and each
                // failure waits 20 seconds.
                succeed = runCatching<Unit> { api.postPath("bojo/", str.toByteArray().toRequestBody()) }.isSuccess
                if (!succeed) delay(20000)
            }
        }
    }

    fun reportAdShow(adId: String, position: String, source: String) {
        // The sender takes position before adId, the reverse of this method's order.
        GlobalScope.launch(IO) { AdShowLogSender(position, adId, source)() }
    }

    fun reportAdClick(adId: String, position: String, source: String, clickTimes: Int) {
        GlobalScope.launch(IO) { AdClickLogSender(position, adId, source, clickTimes)() }
    }

    fun reportAdTotalClick(adId: String, position: String, source: String, clickCount: Int, clickTimes: Int) {
        GlobalScope.launch(IO) { AdTotalClickLogSender(clickCount, position, adId, source, clickTimes)() }
    }

    override fun getClient(): Retrofit {
        val retrofit = Retrofit.Builder()
        retrofit.baseUrl(serverUrl("https://log-api.example/"))
        val client = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor(logger)
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Interceptors run in the order they are added, so the body is logged before
        // SignInterceptor changes the request.
        client.addInterceptor(interceptor)
        client.addInterceptor(SignInterceptor())
        retrofit.client(client.build())
        // The scalars converter passes String bodies and responses as plain text.
        retrofit.addConverterFactory(ScalarsConverterFactory.create())
        return retrofit.build()
    }
}
