/*
 * Initializes the process: stores the singleton, creates the analytics instance, registers the
 * lifecycle tracker and fills AdRepository with six positions keyed by name. A stored day key
 * decides whether the daily ad counts reset. Start-up network tasks run in a background coroutine
 * while the session log is sent.
 */
package com.ralderel.vpn

import android.app.Application
import app.ad.local.AdPosition
import app.ad.local.AdRepository
import app.device.ActivityLifecycleTracker
import app.device.SpManager
import app.net.LogRequest
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import surf.data.tasks.AdConfigInitializer
import surf.data.tasks.IpInfoFetcher
import surf.data.tasks.NotifyFetcher
import surf.data.tasks.SsConfigInitializer
import surf.data.tasks.UpgradeFetcher
import java.util.Calendar

/**
 * The application: analytics, the activity tracker, the ad positions, the daily reset of the ad
 * counts and the start-up data tasks.
 */
class SurfApp : Application() {
    companion object {
        private lateinit var instance: SurfApp

        @JvmField
        var firebase: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(): SurfApp = instance
    }

    override fun onCreate() {
        super.onCreate()
        // Set first because code such as AdSlotLoader reads getInstance; reading it before
        // onCreate throws, since the field is lateinit.
        instance = this
        firebase = FirebaseAnalytics.getInstance(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        AdRepository.positionData = hashMapOf(
            "loading" to AdPosition("loading", "SurfAdLoading"),
            "connect" to AdPosition("connect", "SurfAdConnect"),
            "back_main" to AdPosition("back_main", "SurfAdBackMain"),
            "home" to AdPosition("home", "SurfAdHome"),
            "result" to AdPosition("result", "SurfAdResult"),
            "feature" to AdPosition("feature", "SurfAdFeature")
        )
        // Counts are daily: the last reset day is stored as AdRepository.resetDailyCounts writes it.
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based and no part is padded, so the third month gives 2 in the
        // middle part; the key only has to match the stored one.
        val today = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)}-${calendar.get(Calendar.DAY_OF_MONTH)}"
        if (SpManager.getString("last_u_t", null) != today) AdRepository.resetDailyCounts(calendar)
        // The ad config is initialized and applied first, in that order. The four fetchers then
        // run concurrently as children, so an exception in one cancels its siblings and is printed
        // by the handler.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            AdConfigInitializer().initialize()
            AdRepository.applyAdConfig()
            launch { IpInfoFetcher().fetch() }
            launch { NotifyFetcher().fetch() }
            launch { SsConfigInitializer().initialize() }
            launch { UpgradeFetcher().fetch() }
        }
        // Called right away, without waiting for the coroutine above.
        LogRequest.sendSession()
    }
}
