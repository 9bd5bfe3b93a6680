package app.vpn

/** What the bound VPN tunnel service offers the app. */
interface IVpnService {
    val state: VpnConnectionState
    fun registerCallback(callback: VpnServiceConnection.Callback)
    fun unregisterCallback(callback: VpnServiceConnection.Callback)
    /** Starts the tunnel for the active profile (DataStore "profileId"). */
    fun start()
    fun stop()
}
