/*
 * Stores the fetched notification info in AppState on a 200 response; any other code leaves the
 * previous value.
 */
package surf.data.tasks

import com.ralderel.vpn.model.NotifyInfo
import app.net.AdminRequest

class NotifyFetcher {
    suspend fun fetch() {
        val surfResponse = AdminRequest.getNotify()
        if (surfResponse.code == 200) {
            AppState.notifyInfo = surfResponse.data as NotifyInfo?
        }
    }
}
