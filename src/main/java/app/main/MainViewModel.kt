/*
 * Holds the VPN connect flow and its analytics for the main screen. startVpn either reports 513 at
 * once when there is no active network, or runs an ad request, a minimum delay and a
 * server-account fetch side by side under a 15 s cap, then publishes the result code through
 * stepResult. onStateChanged is the connection callback: on Connected it copies the account into
 * AppConfig and may start a heartbeat job; on Stopped it logs usage minutes, cancels that job and
 * sends one last heartbeat. linkStartTime and connectStartTime are the shared clocks behind the
 * duration events.
 */
package app.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ad.manager.SurfAdManager
import app.analytics.AnalyticsTracker
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.SpManager
import app.net.ApiClientFactory
import app.util.AppUtils.flushTrace
import app.util.AppUtils.logTrace
import app.vpn.IVpnService
import app.vpn.VpnConnectionState
import app.vpn.VpnServiceConnection
import app.vpn.VpnStats
import com.ralderel.vpn.SurfApp
import com.ralderel.vpn.model.SSAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.math.ceil
import surf.data.tasks.AppState

class MainViewModel : ViewModel(), VpnServiceConnection.Callback {
    val vpnServiceConnection = VpnServiceConnection()
    val connectionState = MutableLiveData<VpnConnectionState>()
    /**
     * Result code of the last startVpn call; it is set once per call, either right away (513) or
     * when the coroutine finishes.
     */
    val stepResult = MutableLiveData<Int>()
    val failureCode = MutableLiveData<Int>()
    /**
     * Set at the start of each startVpn that finds a network; the end of the connect coroutine
     * subtracts it from the current time.
     */
    private var linkStartTime: Long = 0L

    @JvmField
    var configuration: SSAccount? = null
    @JvmField
    var reconnecting = false
    var connecting = false
    private var connectStartTime: Long = 0
    @JvmField
    var lastHeartbeatTime: Long = 0
    @JvmField
    var onHeartbeat: (() -> Unit)? = null

    /**
     * Must run on the main thread, because stepResult is written with value, the synchronous
     * LiveData setter.
     */
    fun startVpn() {
        val context = SurfApp.getInstance().applicationContext
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network? = connectivityManager.getActiveNetwork()

        if (network == null) {
            stepResult.value = 513
            // The old value is read before 100 is stored, so "from" is "true" only while the
            // stored value is still -1 or not above 0, in practice the first no-network attempt.
            val oldValue = SpManager.getInt("link_start_", -1)
            SpManager.put("link_start_", 100)
            AnalyticsTracker.logEventWithBundle("link_start_noNet") {
                val stat = if (oldValue > 0) {
                    "false"
                } else {
                    "true"
                }
                it.putString("from", stat)
            }

            try {
                val manager = SurfApp.getInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The network is checked again here, so the trace key depends on whether one
                // appeared since the check above.
                val key = if (manager.getActiveNetwork() != null) {
                    "${System.currentTimeMillis()}_MainViewModel"
                } else {
                    "${System.currentTimeMillis()}_521"
                }
                logTrace(key)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                flushTrace()
            }

            return
        }

        // 连接时间点减去这个，就能得出本次从开始到成功花了多久时间
        linkStartTime = System.currentTimeMillis()
        AnalyticsTracker.logEventWithString("connection", "result", "function")
        AnalyticsTracker.logEventWithBundle("link_start") {
            it.putString("from", AppConfig.sizeMode)
            val linkGo = AppState.selectedServer?.code ?: "surf"
            it.putString("go", linkGo)
        }

        // 整体最多执行15s，超时后结果保持默认值515
        viewModelScope.launch {
            // This local shadows the LiveData field, so the outer one is reached through
            // this@MainViewModel at the end.
            var stepResult = 515
            try {
                logTrace("${System.currentTimeMillis()}_528")
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                flushTrace()
            }
            // The block ends only when all three child jobs finish, so it takes at least 2 s and
            // waits for both the ad and the fetch; only the cap cuts it short.
            withTimeoutOrNull(15000L) {
                launch {
                    delay(2000)
                }
                launch {
                    // A null or already finished ad job lets this child end at once.
                    val adJob = SurfAdManager.requestConnectAd()
                    if (adJob != null && adJob.isActive) {
                        adJob.join()
                    }
                }

                launch {
                    try {
                        logTrace("${System.currentTimeMillis()}_MainViewModel")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        flushTrace()
                    }
                    // The fetch runs in a separate viewModelScope job, not a child of this block,
                    // so the timeout cancels only the waiting here and not the fetch itself.
                    stepResult = suspendCancellableCoroutine<Int> { continuation ->
                        viewModelScope.launch(Dispatchers.IO) {
                            continuation.resume(FetchSSAccountCoroutine(this@MainViewModel).run())
                        }
                    }
                }
            }

            if (stepResult == 512) {
                AnalyticsTracker.logEventWithString("connection", "result", "succeed")
            } else {
                // Only 514 and 517 to 519 map to named failure steps; any other code, including
                // the default 515, is logged as "unknown".
                val data = when (stepResult) {
                    514 -> {
                        AnalyticsTracker.logEventWithString("connection", "result", "step2fail")
                        "t"
                    }
                    517, 518, 519 -> {
                        AnalyticsTracker.logEventWithString("connection", "result", "step1fail")
                        "a"
                    }
                    else -> {
                        "unknown"
                    }
                }
                AnalyticsTracker.logEventWithString("link_fail", "from", data)
            }

            val currentTime = System.currentTimeMillis()
            // Seconds are rounded up, so 3.2 s elapsed becomes ceil(3.2) = 4.
            val differenceSec = ceil(((currentTime - linkStartTime) / 1000f)).toLong()
            val key = if (stepResult == 512) {
                "linked_period"
            } else {
                "failLink_period"
            }
            AnalyticsTracker.logEventWithLong(key, "s", differenceSec)

            // Published last, after all analytics for this attempt are sent.
            this@MainViewModel.stepResult.value = stepResult
        }
    }

    fun loadHomeAd() {
        // Runs on viewModelScope's default dispatcher and is cancelled with the ViewModel.
        viewModelScope.launch { LoadNativeAdCoroutine(this@MainViewModel).run() }
    }

    override fun unbindVpnService() {
        // Unbinds and then binds again with this object as the callback.
        vpnServiceConnection.unbind(SurfApp.getInstance().applicationContext)
        vpnServiceConnection.bind(SurfApp.getInstance().applicationContext, this)
    }

    override fun onServiceBound() {
    }

    override fun onServiceConnected(vpnService: IVpnService) {
    }

    override fun onStateChanged(state: VpnConnectionState, message: String?, logfilePath: String?) {
        // AppConfig mirrors the live connection: host and code are set on Connected and cleared
        // for every other state.
        if (state == VpnConnectionState.Connected) {
            AppConfig.enabled = true
            AppConfig.sourceUrl = configuration?.host
            AppConfig.channel = configuration?.code      // 保存到AppConfig
            val currentGoCode = AppState.selectedServer?.code ?: "surf"
            AnalyticsTracker.logEventWithString("link_complete", "go", currentGoCode)
            // This is the start time that elapsedMinutes measures from.
            connectStartTime = System.currentTimeMillis()       // 记录开始链接的时间
            // The heartbeat starts only when an account is set and at least 10 s have passed since
            // lastHeartbeatTime; onHeartbeat runs first, then the job is kept in linkJob so
            // Stopped can cancel it.
            configuration?.takeIf { canSendHeartbeat() }?.let { account ->
                onHeartbeat?.invoke()
                linkJob = viewModelScope.launch(Dispatchers.IO) {
                    SendHeartCoroutine(account).run()
                }
            }
        } else {
            AppConfig.enabled = false
            AppConfig.sourceUrl = null
            AppConfig.channel = null
        }

        val connected = state == VpnConnectionState.Connected
        try {
            val key = if (connected) {
                "${System.currentTimeMillis()}_MainViewModel"
            } else {
                "${System.currentTimeMillis()}_537"
            }
            logTrace(key)
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            flushTrace()
        }

        // Stopped is matched only here, so other non-Connected states clear AppConfig but log no
        // usage.
        if (state == VpnConnectionState.Stopped) {
            val minutes = elapsedMinutes()
            AnalyticsTracker.logEventWithLong("use_min", "min", minutes)

            AnalyticsTracker.logEventWithBundle("unlink") {
                // elapsedMinutes is called a second time here, so this value can differ by a
                // minute from the use_min event if the call crosses a minute boundary.
                it.putLong("m", elapsedMinutes())
                it.putString("from", AppConfig.sizeMode)
            }

            // 结束时进行心跳
            linkJob?.cancel()
            // After the running heartbeat job is cancelled, one final heartbeat is sent on IO to
            // the account's host, with fixed header values and device info.
            configuration?.let { account ->
                viewModelScope.launch(Dispatchers.IO) {
                    val headers = HashMap<String, String>()
                    headers["apprehe"] = DeviceUtils.getAppInfo()
                    headers["connec"] = "2.1.5"
                    headers["illus"] = DeviceUtils.getDeviceInfo()
                    headers["qq"] = "0"
                    headers["xy"] = "FP"
                    try {
                        val key = "${System.currentTimeMillis()}_MainViewModel"
                        logTrace(key)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        flushTrace()
                    }
                    val url = "https://${account.host}/gogo/"
                    ApiClientFactory.sendHeart(url, headers)
                }
            }
        }

        // Observers are notified only after AppConfig and the analytics are updated; value needs
        // the main thread, so this callback must arrive there.
        connectionState.value = state
    }

    /**
     * Holds the heartbeat coroutine started on Connected; it is replaced on each new connection
     * and cancelled on Stopped.
     */
    var linkJob: Job? = null

    fun elapsedMinutes(): Long {     // 计算时长
        try {
            val key = "${System.currentTimeMillis()}_MainViewModel"
            logTrace(key)
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            flushTrace()
        }
        // Rounds up to whole minutes, so 61 s connected is reported as 2; never connected is 0.
        if (connectStartTime == 0L) return 0
        // Uses connectStartTime from the latest Connected state.
        return ceil(((System.currentTimeMillis() - connectStartTime) / 60000f)).toLong()
    }

    /**
     * With lastHeartbeatTime still 0, the check passes as long as the clock is past 10 s from the
     * epoch; nothing shown here updates lastHeartbeatTime.
     */
    fun canSendHeartbeat(): Boolean {
        try {
            val key = "${System.currentTimeMillis()}_530"
            logTrace(key)
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            flushTrace()
        }
        val now = System.currentTimeMillis()
        // The limit is inclusive, so a gap of exactly 10,000 ms already allows a heartbeat.
        return now - lastHeartbeatTime >= 10000L
    }

    override fun onStats(duration: Long, vpnStats: VpnStats) {
    }

    override fun onTick(duration: Long) {
    }
}
