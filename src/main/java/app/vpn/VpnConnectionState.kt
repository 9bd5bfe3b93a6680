package app.vpn

/** States the VPN tunnel reports; ConnectionStateObserver reads the ordinals 0, 2 and 4. */
enum class VpnConnectionState { Idle, Connecting, Connected, Stopping, Stopped }
