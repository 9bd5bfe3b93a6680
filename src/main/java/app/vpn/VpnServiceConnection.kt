package app.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.github.shadowsocks.bg.VpnService

/** Binds the VPN tunnel service and passes its reports to a Callback. */
class VpnServiceConnection : ServiceConnection {
    interface Callback {
        fun onServiceBound()
        fun onServiceConnected(vpnService: IVpnService)
        fun onStateChanged(state: VpnConnectionState, message: String?, logfilePath: String?)
        fun onStats(duration: Long, vpnStats: VpnStats)
        fun onTick(duration: Long)
        /** The service went away: unbind and bind again. */
        fun unbindVpnService()
    }

    companion object {
        /** The bound tunnel; null until the service is connected. */
        @JvmStatic
        var service: IVpnService? = null
            private set

        /** The app's VPN start call: the tunnel starts for the active profile. */
        @JvmStatic
        fun start() {
            service?.start()
        }

        @JvmStatic
        fun stop() {
            service?.stop()
        }
    }

    private var callback: Callback? = null

    fun bind(context: Context, callback: Callback) {
        this.callback = callback
        if (context.bindService(Intent(context, VpnService::class.java), this, Context.BIND_AUTO_CREATE)) {
            callback.onServiceBound()
        }
    }

    fun unbind(context: Context) {
        callback?.let { service?.unregisterCallback(it) }
        callback = null
        service = null
        try {
            context.unbindService(this)
        } catch (e: IllegalArgumentException) {
            // Not bound.
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val vpnService = binder as? IVpnService ?: return
        val callback = callback ?: return
        service = vpnService
        vpnService.registerCallback(callback)
        callback.onServiceConnected(vpnService)
        callback.onStateChanged(vpnService.state, null, null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
        callback?.unbindVpnService()
    }
}
