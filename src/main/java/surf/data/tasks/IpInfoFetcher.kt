/*
 * Polls the IP lookup every ten seconds until it returns 200. It then publishes the result and
 * records the country code in preferences, along with load events.
 */
package surf.data.tasks

import com.ralderel.vpn.model.IpInfo
import kotlinx.coroutines.delay
import app.analytics.AnalyticsTracker
import app.device.SpManager
import app.net.AdminRequest

class IpInfoFetcher {
    suspend fun fetch() {
        var surfResponse = AdminRequest.getIp()
        while (surfResponse.code != 200) {
            delay(10000L)
            surfResponse = AdminRequest.getIp()
        }
        AppState.ipInfo = surfResponse.data as IpInfo?
        AppState.ipInfo?.let {
            it.getCountryCode().let { countryCode ->
                val userCountry = SpManager.getString("key_user_country", null)
                // The user country is written only once, while k_country_code below is overwritten
                // on every successful fetch; its earlier absence marks a first open.
                if (userCountry.isNullOrEmpty()) SpManager.put("key_user_country", countryCode)
                //获取IP成功
                AnalyticsTracker.logEvent("loading_coldIP")
                val storedCountryCode = SpManager.getString("k_country_code", null)
                if (storedCountryCode.isNullOrEmpty())
                    AnalyticsTracker.logEvent("fristOpen_new")
                SpManager.put("k_country_code", countryCode)
            }
        }
    }
}
