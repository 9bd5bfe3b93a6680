/*
 * Static wrappers over android.os.Trace and Logcat. Section names are cut to 127 characters, the
 * most Trace accepts, and each begin call needs a matching end call on the same thread.
 */
package app.util

import android.os.Trace
import android.util.Log

/**
 * The app's trace sections (android.os.Trace) and its log line.
 */
object AppUtils {
    @JvmStatic
    fun trace(name: String) = Trace.beginSection(name.take(127))

    @JvmStatic
    fun endTrace() = Trace.endSection()

    @JvmStatic
    fun beginSection(name: String) = trace(name)

    @JvmStatic
    fun endSection() = endTrace()

    @JvmStatic
    fun logTrace(name: String) = trace(name)

    @JvmStatic
    fun flushTrace() = endTrace()

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun log(e: Throwable) {
        Log.w("Surf", e)
    }
}
