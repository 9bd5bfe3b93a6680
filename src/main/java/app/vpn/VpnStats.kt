package app.vpn

/** Traffic totals the tunnel reports with onStats. */
class VpnStats(val txTotal: Long, val rxTotal: Long)
