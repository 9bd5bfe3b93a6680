/*
 * Waits for the "feature" ad request job, if one is returned, then sets permissionGranted.
 */
package app.keyboard

import app.ad.manager.SurfAdManager

suspend fun KeyboardViewModel.requestNativeAd() {
    SurfAdManager.requestAd("feature")?.join()
    permissionGranted.value = true
}
