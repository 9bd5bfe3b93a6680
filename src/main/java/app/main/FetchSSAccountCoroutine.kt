/*
 * Requests a list of SSAccount entries for the selected server and turns the response into an
 * integer result code for MainViewModel. A 200 response with data passes the list to
 * PingSsCoroutine on the IO dispatcher and returns its code. A 200 response without data returns
 * 514. 401 and 403 map to 518 and 519, and any other status returns 517 after logging an analytics
 * event. SSAccountListToken lets the request deserialize the body as ArrayList<SSAccount>.
 */
package app.main

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.device.pingHost
import app.net.AdminRequest
import app.util.AppUtils
import com.google.gson.reflect.TypeToken
import com.ralderel.vpn.model.SSAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import surf.data.tasks.AppState
import kotlin.coroutines.resume

class FetchSSAccountCoroutine(private val viewModel: MainViewModel) {
    private class SSAccountListToken : TypeToken<ArrayList<SSAccount>>()

    suspend fun run(): Int {
        val resp = AdminRequest.getSSAccount(
            AppState.selectedServer?.code,
            SSAccountListToken().type
        )
        try {
            if (resp.data == null) {
                AppUtils.beginSection(System.currentTimeMillis().toString() + "_MainViewModel")
            } else {
                AppUtils.beginSection(System.currentTimeMillis().toString() + "_531")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            AppUtils.endSection()
        }
        when (resp.code) {
            200 -> {
                // Falls back to the literal "surf" when no server is selected, so the event always
                // carries a value.
                val code = AppState.selectedServer?.code ?: "surf"
                AnalyticsTracker.logEventWithString("link_complete_a", "go", code)
                val accounts = resp.data
                // Ping the received servers on the IO dispatcher and wait for the result code
                return suspendCancellableCoroutine { cont ->
                    if (accounts != null) {
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            cont.resume(PingSsCoroutine(accounts, viewModel).run())
                        }
                    } else {
                        // A 200 response with a null body resumes immediately with 514, the same
                        // code PingSsCoroutine returns when no host qualifies.
                        cont.resume(514)
                    }
                }
            }
            401 -> {
                AnalyticsTracker.logEventWithString("link_fail_a", "from", "384")
                return 518
            }
            403 -> {
                AnalyticsTracker.logEventWithString("link_fail_a", "from", "289")
                return 519
            }
            -1 -> AnalyticsTracker.logEventWithString("link_fail_a", "from", "http")
            -2 -> AnalyticsTracker.logEventWithString("link_fail_a", "from", "dataType")
            else -> {
                AnalyticsTracker.logEvent("link_fail_a_gg")
                // Checks general reachability by pinging play.google.com with argument 3, then
                // logs success only for a positive result.
                val gglRes = pingHost("play.google.com", 3)
                if (gglRes > 0) {
                    AnalyticsTracker.logEvent("link_fail_a_gg_success")
                } else {
                    AnalyticsTracker.logEvent("link_fail_a_gg_fail")
                }
                AnalyticsTracker.logEventWithString("link_fail_a", "from", "http")
            }
        }
        /**
         * Reached by -1, -2 and every unmatched status, since only the 200, 401 and 403 branches
         * return on their own.
         */
        return 517
    }
}
