/*
 * On each animation frame, stores the animator's value in MainActivity.loadingProgress and shows
 * it in loadingTv, so 40 becomes the progress string plus " 40%". The animator must produce Int
 * values, or the cast fails.
 */
package app.main

import android.animation.ValueAnimator
import com.ralderel.vpn.R
import com.ralderel.vpn.page.main.MainActivity

class LoadingProgressListener(
    val activity: MainActivity,
    val callback: () -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.loadingProgress = animation.animatedValue as Int
        activity.binding.loadingTv.text =
            activity.getString(R.string.main_loading_progress) + " " + activity.loadingProgress + "%"
    }
}
