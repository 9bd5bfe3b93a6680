package app.net

import okhttp3.Interceptor
import okhttp3.Response

/** Passes each admin request on unchanged. */
class SiddInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
