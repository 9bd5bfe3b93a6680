/*
 * Animator listener that runs the given callback when an animation ends; cancel, repeat and start
 * do nothing.
 */
package app.main;

import android.animation.Animator;

import com.ralderel.vpn.page.main.MainActivity;

import kotlin.jvm.functions.Function0;

public final class MainAnimatorListener implements Animator.AnimatorListener {
    public final Function0 onFinish;

    public MainAnimatorListener(MainActivity mainActivity, Function0 onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after a cancel too, so the callback also runs for a
        // cancelled animation.
        this.onFinish.invoke();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
