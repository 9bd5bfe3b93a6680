/*
 * Requests one interstitial or native ad from the AdMob or Facebook SDK for a unit id. It suspends
 * until a listener resumes it with a wrapper that carries the id and priority. Both functions
 * share one shape: they log, take the application context from SurfApp, and bridge the SDK
 * callbacks into a cancellable continuation under a timeout. The priority and tag only travel into
 * the wrapper and the listener, and position appears only in the log line.
 */
package app.ad.local

import app.ad.manager.AdmobInterstitialCallback
import app.ad.manager.AdmobNativeCallback
import app.ad.manager.AdmobNativeLoadListener
import app.ad.manager.FacebookInterstitialListener
import app.ad.manager.FacebookNativeListener
import app.util.AppUtils.log
import com.facebook.ads.InterstitialAd as FbInterstitialAd
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.ralderel.vpn.SurfApp
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads one ad of a config through its SDK; the listener resumes with the wrapper, or null on
 * error. Null also on timeout or an unknown type.
 */
object AdSlotLoader {

    suspend fun fetch(tag: String, type: String, id: String, timeout: Long, priority: Int, position: String): Ad? {
        log(tag, "load $position interstitial: $type $id")
        val context = SurfApp.getInstance()
        // A timeout of 0 or less returns null at once without starting a load. Otherwise the wait
        // is cancelled after timeout ms, and the call returns null if no listener has resumed it
        // by then.
        return withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine<Ad?> { continuation ->
                when (type) {
                    "admob" -> {
                        val ad = InterstitialAd(context)
                        ad.setAdUnitId(id)
                        // The listener is handed the SDK ad, the wrapper and the continuation.
                        ad.setAdListener(AdmobInterstitialCallback(ad, AdmobInterstitialAd(id, priority), continuation, id, priority, tag))
                        ad.loadAd(AdRequest.Builder().build())
                    }
                    "facebook" -> {
                        val ad = FbInterstitialAd(context, id)
                        ad.setAdListener(FacebookInterstitialListener(ad, continuation, FacebookInterstitialAd(id, priority), id, priority, tag))
                        ad.loadAd()
                    }
                    else -> continuation.resume(null, null)
                }
            }
        }
    }

    suspend fun fetchNative(tag: String, type: String, id: String, timeout: Long, priority: Int, position: String): Ad? {
        log(tag, "load $position native: $type $id")
        val context = SurfApp.getInstance()
        return withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine<Ad?> { continuation ->
                when (type) {
                    "admob" -> {
                        val wrapper = AdmobNativeAd(id, priority)
                        // AdMob native ads take two listeners that share the same wrapper and
                        // continuation: one for the loaded unified native ad and one as the
                        // general ad listener.
                        AdLoader.Builder(context, id)
                            .forUnifiedNativeAd(AdmobNativeLoadListener(wrapper, continuation))
                            .withAdListener(AdmobNativeCallback(continuation, wrapper, id, priority, tag))
                            .build()
                            .loadAd(AdRequest.Builder().build())
                    }
                    "facebook" -> {
                        val ad = NativeAd(context, id)
                        ad.setAdListener(FacebookNativeListener(ad, continuation, FacebookNativeAd(id, priority), id, priority, tag))
                        ad.loadAd()
                    }
                    else -> continuation.resume(null, null)
                }
            }
        }
    }
}
