package app.net

import app.util.AppUtils
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * One Retrofit service per client; replies are read as strings. The system property
 * "surf.server" (e.g. http://127.0.0.1:PORT/, the stand-in server) replaces every base URL.
 */
abstract class BaseApiClient {
    interface Api {
        @GET("{path}")
        suspend fun getPath(@Path("path", encoded = true) path: String, @QueryMap map: Map<String, String>): String

        @POST("{path}")
        suspend fun postPath(@Path("path", encoded = true) path: String, @Body body: RequestBody): String

        @GET
        suspend fun getUrl(@Url url: String, @QueryMap map: Map<String, String>): String
    }

    abstract fun getTag(): String

    abstract fun getClient(): Retrofit

    val logger = HttpLoggingInterceptor.Logger { AppUtils.log(getTag(), it) }

    private var built: Pair<String?, Api>? = null

    /** Built on first use, and again only when the "surf.server" setting changes. */
    val api: Api
        @Synchronized get() = built?.takeIf { it.first == System.getProperty("surf.server") }?.second
            ?: getClient().create(Api::class.java).also { built = System.getProperty("surf.server") to it }

    fun serverUrl(url: String): String = System.getProperty("surf.server") ?: url

    fun decodePath(code: String): String = code

    fun decode(code: String, key: String?): String = code + (key ?: "")
}
