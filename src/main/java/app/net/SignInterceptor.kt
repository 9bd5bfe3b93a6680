package app.net

import okhttp3.Interceptor
import okhttp3.Response

/** Passes each log request on unchanged. */
class SignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
