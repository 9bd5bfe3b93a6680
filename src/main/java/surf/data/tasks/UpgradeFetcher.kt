/*
 * Publishes upgrade info to AppState only when the request returns 200, keeping the prior value
 * otherwise.
 */
package surf.data.tasks

import com.ralderel.vpn.model.UpgradeInfo
import app.net.AdminRequest

class UpgradeFetcher {
    suspend fun fetch() {
        val surfResponse = AdminRequest.getUpgrade()
        if (surfResponse.code == 200) {
            AppState.upgradeInfo = surfResponse.data as UpgradeInfo?
        }
    }
}
