/*
 * Runs the launch screen. onCreate records whether this is a hot start, asks SurfAdManager for the
 * loading ad and starts a 10 s progress run. If the request job ends first, that run is dropped
 * and a 300 ms run fills the rest of the bar. proceed acts once per activity, either showing a
 * cached fullscreen ad or calling finishLoading.
 */
package com.ralderel.vpn.page.loadig

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.local.FullscreenAd
import app.ad.manager.SurfAdManager
import app.device.AdSessionState
import app.loading.LoadingAnimatorEndListener
import app.loading.LoadingAnimatorListener
import app.loading.LoadingFinishAction
import app.ui.binding.ProgressBinding
import com.ralderel.vpn.R
import com.ralderel.vpn.page.main.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The launcher: a progress animation while the "loading" interstitial is requested, then the ad (when
 * one is cached) and the main screen. On a hot start it only closes itself.
 */
class LoadingActivity : AppCompatActivity() {
    companion object {
        /**
         * Milliseconds for the first progress run from 0 to 100, which is the longest the screen
         * waits for the ad.
         */
        private const val MAX_WAIT = 10000L

        @JvmStatic
        fun proceed(activity: LoadingActivity) {
            // The proceeded flag makes every later call return early, so this activity leads to at
            // most one ad or one main screen.
            if (activity.proceeded || activity.isFinishing) return
            activity.proceeded = true
            @Suppress("UNCHECKED_CAST")
            val ad = SurfAdManager.getCachedAd("loading", true, LoadingFinishAction(activity) as () -> Unit)
            if (ad is FullscreenAd) {
                AdSessionState.isAdShowing = true
                ad.show(activity)
            } else {
                activity.finishLoading()
            }
        }
    }

    lateinit var binding: ProgressBinding
    lateinit var adJob: Job
    private var animator: ValueAnimator? = null
    private var proceeded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        binding = ProgressBinding(
            findViewById<ConstraintLayout>(R.id.loading_root),
            findViewById<ImageView>(R.id.loading_logo),
            findViewById<ProgressBar>(R.id.loading_progress)
        )
        AdSessionState.loadingHot = AdSessionState.hasLaunchedMain
        // With no request job, an already cancelled Job is used, so join below returns at once and
        // the short run starts right away.
        adJob = SurfAdManager.requestAd("loading") ?: Job().apply { cancel() }
        // The long animation ends the wait when no ad comes in time; an ad that loads ends it early.
        animator = progressAnimator(0, MAX_WAIT).apply {
            addListener(LoadingAnimatorEndListener(this@LoadingActivity))
            start()
        }
        MainScope().launch {
            adJob.join()
            val running = animator ?: return@launch
            // Listeners are removed first because cancel also reports an end, which would
            // otherwise fire the long run's end listener.
            running.removeAllListeners()
            running.cancel()
            // Continues from the bar's current value: at 40, the short run moves from 40 to 100 in
            // 300 ms.
            animator = progressAnimator(binding.progressBar.progress, 300L).apply {
                addListener(LoadingAnimatorListener(this@LoadingActivity))
                start()
            }
        }
    }

    private fun progressAnimator(from: Int, duration: Long): ValueAnimator =
        ValueAnimator.ofInt(from, 100).setDuration(duration).apply {
            addUpdateListener { binding.progressBar.progress = it.animatedValue as Int }
        }

    override fun onDestroy() {
        animator?.removeAllListeners()
        animator?.cancel()
        // Clearing the field lets the coroutine in onCreate see null and stop after join.
        animator = null
        super.onDestroy()
    }

    fun finishLoading() {
        // On a hot start the main screen already exists, so only this activity closes.
        if (!AdSessionState.hasLaunchedMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The loading screen can't be left before it has finished.
    }
}
