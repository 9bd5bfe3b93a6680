/*
 * Keeps a per-position cache of loaded ads, fills it on demand and hands ads out to screens with
 * the click, dismiss and impression callbacks attached. requestAd starts at most one loading job
 * per position, tries that position's configs one after another and stops at the first config that
 * yields an ad. Loaded ads go into the position's list ordered by descending priority, and
 * getCachedAd takes from its head after dropping ads older than 50 minutes. Show counts and click
 * timestamps written here feed back into later requests, so that admob configs are skipped or
 * local ads are served. logAdEvent turns each take, impression and click into one analytics event.
 */
package app.ad.manager

import android.app.Activity
import app.ad.local.AdRepository
import app.ad.local.AdmobInterstitialAd
import app.ad.local.AdmobNativeAd
import app.ad.local.Ad
import app.ad.local.AdSlotLoader
import app.ad.local.FacebookInterstitialAd
import app.ad.local.FacebookNativeAd
import app.ad.local.FullscreenAd
import app.ad.local.LocalFullscreenAd
import app.ad.local.LocalNativeAd
import app.ad.local.NativeAd2
import app.analytics.AnalyticsTracker
import app.device.AdSessionState
import app.device.SpManager
import app.net.LogRequest
import app.util.AppUtils.log
import com.ralderel.vpn.model.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.LinkedList
import kotlin.coroutines.resume
import kotlin.random.Random

object SurfAdManager {
    val state = AdConfigHolder()
    val tracker = AdEventTracker()

    fun requestConnectAd(): Job? {
        return requestAd("connect")
    }

    fun requestResultAd(): Job? {
        return requestAd("result")
    }

    fun getBackMainAd(onClose: () -> Unit): Ad? {
        return getCachedAd("back_main", close = onClose)
    }

    /** Shows the back_main interstitial over a screen that is closing; false when there is none. */
    fun showBackMainAd(activity: Activity, onClose: () -> Unit): Boolean {
        // getCachedAd already counts and reports a show before this cast, so a non-fullscreen ad
        // yields false yet is still counted.
        val ad = getBackMainAd(onClose) as? FullscreenAd ?: return false
        AdSessionState.isAdShowing = true
        ad.show(activity)
        return true
    }

    fun requestBackMainAd(): Job? {
        return requestAd("back_main")
    }

    /**
     * Each request returns early when its position is limited, already loading or already cached,
     * so calling this again adds no duplicate loads.
     */
    fun preloadAds() {
        requestConnectAd()
        requestAd("home")
        requestResultAd()
    }

    fun requestAd(name: String): Job? {
        // Positions missing from AdRepository get no job at all, which callers must handle as
        // null.
        val pd = AdRepository.positionData[name] ?: return null

        log(pd.tag, "requesting $name ad...")

        removeExpired(pd.ads, pd.tag)

        // A limited position returns its previous job, which may be null or already finished,
        // without starting a new load.
        if (AdRepository.isLimitReached(name)) {
            log(pd.tag, "$name ad limited...")

            return pd.job
        }

        if (pd.job?.isActive == true) {
            log(pd.tag, "$name ad in requesting...")

            return pd.job
        }

        // A new load starts only when nothing is cached, so an existing ad is never topped up with
        // a second one.
        if (pd.ads.isEmpty()) {
            val job = GlobalScope.launch(Dispatchers.Main) {
                val adType = pd.adType ?: return@launch

                // Example: showFacebook=3 with a total of 2 shows gives true, so every admob
                // config is skipped until the total reaches 3.
                val showFacebook = adType.showFacebook > 0 && adType.showFacebook > pd.totalShowCount
                // True when an admob click time was stored in the last 4 days (345,600,000 ms);
                // getCachedAd stores it on a second or later click on an admob ad.
                val clickedAdmob = SpManager.getLong("last_m_c_t", 0) > 0 && System.currentTimeMillis() - SpManager.getLong("last_m_c_t", 0) < 4L*24*60*60*1000
                var limitAdmob = false
                if (showFacebook || clickedAdmob) {
                    limitAdmob = true
                }

                coroutineScope {
                    // Configs are tried in list order, and each one suspends the loop until its
                    // fetch finishes, so loads never run in parallel.
                    for (it: Config in adType.configs) {
                        if (limitAdmob && it.type == "admob") {
                            continue
                        }

                        val ad: Ad? = when (pd.adFormat) {
                            "interstitial" -> {
                                // The fetch runs in its own launch and resumes this continuation
                                // with the result, null included, so the loop moves on either way.
                                suspendCancellableCoroutine<Ad?> { continuation ->
                                    GlobalScope.launch(Dispatchers.Main) {
                                        val loaded = AdSlotLoader.fetch(
                                            pd.tag, it.type, it.id, it.timeout * 1000L, it.priority, pd.position
                                        )
                                        if (loaded != null) {
                                            // The ad is inserted before the loop resumes, so it is
                                            // cached even though the loop only checks it for null.
                                            insertByPriority(loaded, pd.ads, it.priority)
                                        }
                                        continuation.resume(loaded)
                                    }
                                }
                            }

                            "native" -> {
                                suspendCancellableCoroutine<Ad?> { continuation ->
                                    GlobalScope.launch(Dispatchers.Main) {
                                        val loaded = AdSlotLoader.fetchNative(
                                            pd.tag, it.type, it.id, it.timeout * 1000L, it.priority, pd.position
                                        )
                                        if (loaded != null) {
                                            insertByPriority(loaded, pd.ads, it.priority)
                                        }
                                        continuation.resume(loaded)
                                    }
                                }
                            }

                            else -> null
                        }

                        if (ad != null) {
                            break
                        }
                    }
                }
            }

            // Storing the job lets later calls detect an active load and return the same job.
            pd.job = job
            return job
        }

        log(pd.tag, "$name ad has cache...")

        // Reached when ads are cached, and then the stored job is returned even if it has already
        // completed.
        return pd.job
    }

    fun getCachedAd(name: String, needFill: Boolean = true, close: (() -> Unit)? = null): Ad? {
        val pd = AdRepository.positionData[name] ?: return null

        log(pd.tag, "get $name ad...")

        // Elvis binds tighter than the comparisons, so a missing adType counts as 0 and disables
        // this branch; example: showFacebook=2 serves a local ad while the total show count is 0,
        // 1 or 2 and the list is empty.
        if (pd.adType?.showFacebook ?: 0 > 0 && pd.adType?.showFacebook ?: 0 >= pd.totalShowCount && pd.ads.isEmpty() && !AdRepository.isLimitReached(name)) {
            val ad: Ad? = when(pd.adFormat) {
                "interstitial" -> {
                    // nextInt(0, 5) excludes its upper bound, so the index is 0 to 4 and also
                    // becomes the local ad's id.
                    val index = Random(System.currentTimeMillis()).nextInt(0, 5)
                    LocalFullscreenAd(index.toString(), 0).apply {
                        this.ad = LocalAdHolder.localAds[index]
                    }
                }

                "native" -> {
                    val index = Random(System.currentTimeMillis()).nextInt(0, 5)
                    LocalNativeAd(index.toString(), 0).apply {
                        this.ad = LocalAdHolder.localAds[index]
                    }
                }

                else -> null
            }

            log(pd.tag, "no cache add local ad, ad=${ad.hashCode()}")

            if (ad != null) {
                pd.ads.add(ad)
            }
        }

        removeExpired(pd.ads, pd.tag)

        if (pd.ads.isNotEmpty()) {
            // The head is the highest-priority ad because insertByPriority keeps the list in
            // descending order.
            val ad = pd.ads.removeFirst()

            log(pd.tag, "get ad=${ad.hashCode()}")

            when(pd.adFormat) {
                "interstitial" -> if (ad.platform == "local") {
                    // The local interstitial being handed out is recorded in
                    // LocalAdHolder.currentAd.
                    LocalAdHolder.currentAd = ad as FullscreenAd?
                }

                "native" -> if (ad.platform == "local") {
                    ad as NativeAd2?
                }
            }

            ad.onClick = {
                if (pd.adFormat == "interstitial") {
                    AdSessionState.interstitialShown = true
                }

                if (name == "home" || name == "feature") {
                    AdSessionState.homeShown = true
                }

                if (name == "result") {
                    AdSessionState.resultShown = true
                }

                ad.clickCount++
                pd.dailyClickCount++

                if (ad.platform == "admob" && ad.clickCount > 1) {
                    SpManager.put("last_m_c_t", System.currentTimeMillis())
                }

                if (ad.clickCount == 1) {
                    // Only the first click on an ad is reported here, and repeat clicks are summed
                    // once in onDismiss.
                    LogRequest.reportAdClick(ad.adId, name, ad.platform, pd.dailyClickCount)
                }

                logAdEvent(ad, 3, name, needFill)

                log(pd.tag, "ad clicked, click times:${ad.clickCount}, totalClickTimes:${pd.dailyClickCount} ad=${ad.hashCode()}")
            }

            ad.onDismiss = {
                if (pd.adFormat == "interstitial") {
                    AdSessionState.interstitialShown = false
                }

                if (name == "home" || name == "feature") {
                    AdSessionState.homeShown = false
                }

                if (name == "result") {
                    AdSessionState.resultShown = false
                }

                close?.invoke()

                if (ad.clickCount > 1) {
                    LogRequest.reportAdTotalClick(ad.adId, name, ad.platform, ad.clickCount, pd.dailyClickCount)
                }
            }

            ad.onImpression = {
                logAdEvent(ad, 2, name, needFill)
            }

            // The stored total is pd.totalShowCount plus one, so the show is counted when the ad
            // is taken, not when it appears.
            SpManager.put("${pd.position}_s_t", pd.totalShowCount + 1)
            pd.dailyShowCount++

            LogRequest.reportAdShow(ad.adId, name, ad.platform)

            log(pd.tag, "ad showed, show times:${pd.dailyShowCount},ad=${ad.hashCode()}")

            logAdEvent(ad, 1, name, needFill)

            // Only home and connect refill right away when their list empties, and the other
            // positions wait for an explicit request.
            if (pd.ads.isEmpty() && (pd.position == "home" || pd.position == "connect")) {
                requestAd(name)
            }

            return ad
        } else {
            log(pd.tag, "$name ad list is empty...")
            return null
        }
    }

    fun <T : Ad> removeExpired(ads: LinkedList<T>, tag: String) {
        val expired = LinkedList<T>()
        ads.forEach {
            // cached ads expire after 50 minutes
            if (System.currentTimeMillis() - it.createTime >= 3000000) {
                expired.add(it)

                log(tag, "${it.hashCode()} expired...")
            }
        }
        // Expired ads are collected first and removed afterwards, because removing from the list
        // inside forEach would break its iteration.
        ads.removeAll(expired)
    }

    // keeps the list ordered by descending priority
    private fun insertByPriority(ad: Ad, ads: LinkedList<Ad>, priority: Int) {
        // Example: priorities [5,3,1] with a new priority of 3 give index 2 and [5,3,3,1], so
        // equal priorities keep their arrival order; with a new priority of 0 no element is lower,
        // so the ad is appended.
        val index = ads.indexOfFirst { it.priority < priority }
        if (index < 0) {
            ads.addLast(ad)
        } else {
            ads.add(index, ad)
        }
    }

    /**
     * show is 1 when the ad is taken, 2 on impression and 3 on click. For connect, result chooses
     * "link" or "unlink".
     */
    fun logAdEvent(ad: Ad, show: Int, screen: String, result: Boolean) {
        // Both user properties are set for every event, even when the network check below then
        // skips logging.
        AnalyticsTracker.setUserProperty("ip_adTake", ad.sourceUrl)
        AnalyticsTracker.setUserProperty("nation_adTake", ad.channel)

        val adType = when(ad) {
            is FullscreenAd -> "interstitialAD"
            is NativeAd2 -> "nativeAD"
            else -> "ad_unknown"
        }

        val adStatus = when (show) {
            1 -> "show_A"
            2 -> "show_B"
            3 -> "click"
            else -> "unknown"
        }

        // Only the four admob and facebook classes map to a network, and any other ad, such as a
        // local one, logs no event.
        val network = when (ad) {
            is AdmobInterstitialAd, is AdmobNativeAd -> "G"
            is FacebookInterstitialAd, is FacebookNativeAd -> "F"
            else -> null
        }

        val end = when(screen) {
            "connect" -> if (result) "link" else "unlink"
            "home" -> "homePage"
            "feature" -> "feature"
            "result" -> "outcome"
            "back_main" -> "feature_back"
            "loading" -> if (AdSessionState.loadingHot) "loading_hot" else "loading_cold"
            else -> "unknown"
        }

        network?.let {
            // Example: an ad that is both a NativeAd2 and an AdmobNativeAd, clicked on the result
            // screen, logs nativeAD_click_G with from=outcome.
            AnalyticsTracker.logEventWithString("${adType}_${adStatus}_${network}", "from", end)
        }
    }

}
