/*
 * Bundles final references to a ConstraintLayout-rooted layout that mixes a Lottie animation, a
 * connect button, a loading text and button rows with native ad views of two kinds, a
 * UnifiedNativeAdView and a NativeAdLayout. Every field is assigned once in the constructor, and
 * several parameters share a type, so a swapped argument still compiles but binds the wrong view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class LottieAdBinding {
    public final LottieAnimationView animationView;

    public final TextView titleText;

    public final LinearLayout bottomLayout;

    public final LinearLayout buttonLayout;

    public final ImageView iconImage;

    public final TextView loadingTv;

    public final FrameLayout container;

    public final TextView connectBtn;

    public final ImageView closeIcon;

    public final UnifiedNativeAdView adView;

    public final NativeAdLayout nativeAdLayout;

    public final FrameLayout actionFrame;

    public final LinearLayout contentLayout;

    public final View connectStateStoke;

    public final ConstraintLayout root;

    /**
     * Parameter order differs from field declaration order: titleText and iconImage come right
     * after adView, while animationView comes after nativeAdLayout; match call sites to this list,
     * not to the fields above.
     */
    public LottieAdBinding(ConstraintLayout rootView, FrameLayout container, UnifiedNativeAdView adView,
                            TextView titleText, ImageView iconImage, View connectStateStoke, NativeAdLayout nativeAdLayout, LottieAnimationView animationView,
                            LinearLayout contentLayout,
                            TextView loadingTv, FrameLayout actionFrame, LinearLayout buttonLayout,
                            LinearLayout bottomLayout, TextView connectBtn, ImageView closeIcon, LinearLayout unusedLayout) {
        this.root = rootView;
        this.container = container;
        this.adView = adView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.connectStateStoke = connectStateStoke;
        this.nativeAdLayout = nativeAdLayout;
        this.animationView = animationView;
        this.contentLayout = contentLayout;
        this.loadingTv = loadingTv;
        this.actionFrame = actionFrame;
        this.buttonLayout = buttonLayout;
        this.bottomLayout = bottomLayout;
        this.connectBtn = connectBtn;
        this.closeIcon = closeIcon;
    }
}
