/*
 * Animator listener that calls LoadingActivity.proceed when the animation ends, with no ad-job
 * handling; cancel, repeat and start do nothing.
 */
package app.loading;

import android.animation.Animator;

import com.ralderel.vpn.page.loadig.LoadingActivity;

public final class LoadingAnimatorListener implements Animator.AnimatorListener {
    public final LoadingActivity activity;

    public LoadingAnimatorListener(LoadingActivity loadingActivity) {
        this.activity = loadingActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android invokes onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // also proceeds.
        LoadingActivity.proceed(this.activity);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
