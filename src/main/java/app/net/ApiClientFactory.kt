/*
 * Singleton that gives BaseApiClient a Retrofit instance for the service URL and offers a
 * heartbeat call. getClient builds an OkHttp client whose TLS socket factory comes from an
 * SSLContext set up with SslHelper's trust manager. It adds a body-level logging interceptor and a
 * scalars converter, so calls can send and receive plain strings. sendHeart goes through api and
 * prints any error instead of throwing.
 */
package app.net

import java.security.SecureRandom
import java.util.HashMap
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClientFactory : BaseApiClient() {

    override fun getTag(): String = "NetH"

    override fun getClient(): Retrofit {
        var retrofit: Retrofit.Builder = Retrofit.Builder()
            .baseUrl(serverUrl("https://api.service.example/"))

        val tmr: X509TrustManager = SslHelper.trustManager

            val builder: OkHttpClient.Builder = OkHttpClient.Builder()

            // If creating or initialising the SSLContext throws, the cause is replaced by a
            // RuntimeException, so getClient fails outright.
            val buildSSLSocketFactory = try {
                SSLContext.getInstance("SSL").apply {
                    try {
                        app.util.AppUtils.trace("${System.currentTimeMillis()}_553")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        app.util.AppUtils.endTrace()
                    }

                    val secureRandom = SecureRandom()
                    // Null key managers mean no client certificate is offered; only tmr decides
                    // which server certificates are accepted.
                    init(null, arrayOf(tmr), secureRandom)
                    try {
                        app.util.AppUtils.trace("${System.currentTimeMillis()}_552")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        app.util.AppUtils.endTrace()
                    }
                }.socketFactory
            } catch (e: Exception) {
                throw RuntimeException("create sslSocket failed!")
            }
            builder.sslSocketFactory(buildSSLSocketFactory, tmr)
            val hlInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor(
                logger
            )
            // BODY level writes headers and full bodies of every request and response to logger.
            hlInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(hlInterceptor)
            retrofit.client(builder.build())
            retrofit.addConverterFactory(ScalarsConverterFactory.create())
            return retrofit.build()
    }

    suspend fun sendHeart(url: String, params: HashMap<String, String>) {
        try {
            api.getUrl(url, params)
        } catch (e: Throwable) {
            e.printStackTrace()
            e.localizedMessage ?: "sendHeart error"
        }
    }

}
