package surf.data.tasks

import com.ralderel.vpn.model.IpInfo
import com.ralderel.vpn.model.NotifyInfo
import com.ralderel.vpn.model.SurfAdConfig
import com.ralderel.vpn.model.SurfSS
import com.ralderel.vpn.model.UpgradeInfo

/**
 * What the start-up tasks fetched, and the server the user selected (null: the smart server).
 */
object AppState {
    @JvmField
    var adConfig: SurfAdConfig? = null

    @JvmField
    var ipInfo: IpInfo? = null

    @JvmField
    var notifyInfo: NotifyInfo? = null

    @JvmField
    var ssList: List<SurfSS>? = null

    @JvmField
    var upgradeInfo: UpgradeInfo? = null

    @JvmField
    var selectedServer: SurfSS? = null
}
