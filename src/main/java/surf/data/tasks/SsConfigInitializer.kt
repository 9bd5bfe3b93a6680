/*
 * Replaces the shared server list in AppState with the fetched one on a 200 response; otherwise it
 * is left unchanged.
 */
package surf.data.tasks

import com.ralderel.vpn.model.SurfSSWrapper
import app.net.AdminRequest

class SsConfigInitializer {
    suspend fun initialize() {
        val surfResponse = AdminRequest.getSSList()
        if (surfResponse.code == 200) {
            AppState.ssList = (surfResponse.data as SurfSSWrapper?)?.ssList
        }
    }
}
