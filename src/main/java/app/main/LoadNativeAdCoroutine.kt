/*
 * Waits for the home ad request's job if it is still running, then publishes failure code 516.
 */
package app.main

import app.ad.manager.SurfAdManager

class LoadNativeAdCoroutine(private val viewModel: MainViewModel) {
    suspend fun run() {
        val job = SurfAdManager.requestAd("home")
        if (job?.isActive == true) {
            job.join()
        }
        viewModel.failureCode.value = 516
    }
}
