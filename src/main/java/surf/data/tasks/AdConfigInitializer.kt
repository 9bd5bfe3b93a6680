/*
 * Loads the ad config into AppState, first from the stored JSON and otherwise from a Base64 asset.
 * It then replaces that config with the server copy when the request returns 200, and stores the
 * copy as JSON for the next start.
 */
package surf.data.tasks

import android.util.Base64
import com.google.gson.Gson
import com.ralderel.vpn.SurfApp
import com.ralderel.vpn.model.SurfAdConfig
import com.ralderel.vpn.model.SurfAdConfigWrapper
import app.device.DeviceUtils
import app.device.SpManager
import app.net.AdminRequest
import java.io.ByteArrayOutputStream

class AdConfigInitializer {
    suspend fun initialize() {
        val gson = Gson()
        // Gson returns null for the empty default, and that null is what sends a first run to the
        // bundled asset.
        AppState.adConfig = gson.fromJson(SpManager.getString("k_ad_config", ""), SurfAdConfig::class.java)
        if (AppState.adConfig == null) {
            // bundled fallback config, stored Base64-encoded in the assets
            val text = try {
                SurfApp.getInstance().resources.assets.open("surf_ad_config.txt").use { input ->
                    ByteArrayOutputStream(input.available()).use { output ->
                        val buffer = ByteArray(1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                        }
                        String(output.toByteArray(), Charsets.UTF_8)
                    }
                }
            } catch (e: Exception) {
                // A missing or unreadable asset leaves the config null rather than failing the
                // whole initialization.
                null
            }
            if (text != null) {
                val bytes = Base64.decode(text, Base64.NO_WRAP)
                AppState.adConfig = gson.fromJson(String(bytes, Charsets.UTF_8), SurfAdConfig::class.java)
            }
        }
        val extra = HashMap<String, String>()
        extra["illus"] = DeviceUtils.getDeviceId()
        val surfResponse = AdminRequest.getAdConfig(extra)
        if (surfResponse.code == 200) {
            // On success the server value wins even when it is null, and that null is written to
            // storage as well.
            AppState.adConfig = (surfResponse.data as SurfAdConfigWrapper?)?.getConfig()
            val adConfig = AppState.adConfig
            SpManager.put(
                "k_ad_config",
                if (adConfig == null) gson.toJson(null)
                else gson.toJson(adConfig, SurfAdConfig::class.java)
            )
        }
    }
}
