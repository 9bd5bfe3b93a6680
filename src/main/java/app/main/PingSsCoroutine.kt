/*
 * Pings every candidate SSAccount concurrently, picks the one with the smallest positive ping,
 * stores it on the view model and saves it as a shadowsocks profile. PingAllCoroutine launches one
 * PingOneCoroutine per account inside a coroutineScope, so run continues only after every ping has
 * finished. Each child appends to a shared list under a lock. Results of 0 or below are dropped
 * before sorting. The method returns 512 when a server was chosen and 514 when none qualified,
 * including an empty account list.
 */
package app.main

import app.analytics.AnalyticsTracker
import app.device.pingHost
import app.util.AppUtils
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.DataStore
import com.ralderel.vpn.model.PingInfo
import com.ralderel.vpn.model.SSAccount
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import surf.data.tasks.AppState
import kotlin.math.floor

class PingSsCoroutine(private val accounts: List<SSAccount>, private val viewModel: MainViewModel) {
    private class PingAllCoroutine(
        private val accounts: List<SSAccount>,
        private val results: MutableList<PingInfo>
    ) {
        private class PingOneCoroutine(
            private val account: SSAccount,
            private val results: MutableList<PingInfo>
        ) {
            suspend fun run() {
                val pingRes = pingHost(account.host, 2)
                val resStr = if (pingRes == -1 || pingRes == 0) {
                    pingRes.toString()
                } else {
                    // Positive results are logged in buckets 100 wide: 250 gives level 2 and the
                    // string "201~300".
                    val level = floor(pingRes / 100f).toInt()
                    "${level * 100 + 1}~${(level + 1) * 100}"
                }
                AnalyticsTracker.logEventWithString("testPing", "from", "${account.host}:${resStr}")
                // Pings run concurrently, so the shared list is guarded
                synchronized(results) {
                    results.add(PingInfo(account, pingRes))
                }
            }
        }

        suspend fun run() {
            coroutineScope {
                accounts.forEachIndexed { index, account ->
                    try {
                        if (index == 0) {
                            AppUtils.beginSection(System.currentTimeMillis().toString() + "_MainViewModel")
                        } else {
                            AppUtils.beginSection(System.currentTimeMillis().toString() + "_532")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        AppUtils.endSection()
                    }
                    launch {
                        PingOneCoroutine(account, results).run()
                    }
                }
            }
        }
    }

    private class PingInfoComparator : Comparator<PingInfo> {
        override fun compare(o1: PingInfo, o2: PingInfo): Int {
            // Sorts by ping1 in ascending order, so the smallest (nearest) ping1 comes first.
            return compareValues(o1.ping1, o2.ping1)
        }
    }

    suspend fun run(): Int {
        // The capacity matches the account count because each account adds one entry.
        val pingResults = ArrayList<PingInfo>(accounts.size)
        PingAllCoroutine(accounts, pingResults).run()
        // Sorting runs only after coroutineScope has returned, so no ping is still writing to the
        // list at this point.
        val selections = pingResults.filter { it.ping1 > 0 }.sortedWith(PingInfoComparator())
        if (selections.isNotEmpty()) {
            val code = AppState.selectedServer?.code ?: "surf"
            AnalyticsTracker.logEventWithString("link_complete_t", "go", code)
            // selections[0] is the lowest positive ping because the comparator sorts in ascending
            // order; ties keep their completion order because sortedWith is stable.
            val selectedAccount = selections[0].account
            viewModel.configuration = selectedAccount
            try {
                AppUtils.beginSection(System.currentTimeMillis().toString() + "_MainViewModel")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                AppUtils.endSection()
            }
            // Save the selected server as a new profile and make it the active one
            val profile = Profile()
            profile.host = selectedAccount.host
            profile.remotePort = selectedAccount.port
            profile.password = selectedAccount.pwd
            profile.method = selectedAccount.method
            profile.name = "${selectedAccount.country}-${selectedAccount.city}"
            // The id is reset to 0 before create and then replaced by the id that create returns;
            // that returned id is the one written to DataStore.
            profile.id = 0L
            // A null next order from the DAO falls back to 0.
            profile.userOrder = PrivateDatabase.profileDao.nextOrder() ?: 0L
            profile.id = PrivateDatabase.profileDao.create(profile)
            DataStore.publicStore.putLong("profileId", profile.id)
            return 512
        }
        return 514
    }
}
