package app.device

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** NetworkUtils.pingHost(host, timeout, continuation) as a suspend call for Kotlin callers. */
suspend fun pingHost(host: String, timeoutSeconds: Int): Int =
    suspendCoroutineUninterceptedOrReturn { NetworkUtils.pingHost(host, timeoutSeconds, it) }
