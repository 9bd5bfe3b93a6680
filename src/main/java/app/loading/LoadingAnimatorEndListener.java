/*
 * Animator listener for the loading screen that acts only when the animation ends. It cancels the
 * activity's ad-loading Job if it is still active, then calls LoadingActivity.proceed; cancel,
 * repeat and start do nothing.
 */
package app.loading;

import android.animation.Animator;

import com.ralderel.vpn.page.loadig.LoadingActivity;

import kotlinx.coroutines.Job;

public final class LoadingAnimatorEndListener implements Animator.AnimatorListener {
    public final LoadingActivity activity;

    public LoadingAnimatorEndListener(LoadingActivity loadingActivity) {
        this.activity = loadingActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after a cancel too, so proceed runs on that path as well;
        // adJob must be non-null here.
        Job job = this.activity.adJob;
        // stop the pending ad load before moving on
        if (job.isActive()) {
            Job job2 = this.activity.adJob;
            // A null cause makes the Job use its default cancellation exception.
            job2.cancel((java.util.concurrent.CancellationException) null);
        }
        LoadingActivity.proceed(this.activity);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
