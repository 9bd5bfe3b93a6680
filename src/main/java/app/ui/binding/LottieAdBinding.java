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

/**
 * Holds the views of a native ad layout with a Lottie animation, for either ad network's native
 * view.
 */
public final class LottieAdBinding {
    public final LottieAnimationView animationView;

    public final TextView titleText;

    public final LinearLayout bottomLayout;

    public final LinearLayout buttonLayout;

    public final ImageView iconImage;

    public final TextView bodyText;

    public final FrameLayout container;

    public final TextView ctaText;

    public final ImageView closeIcon;

    public final UnifiedNativeAdView adView;

    public final NativeAdLayout nativeAdLayout;

    public final FrameLayout actionFrame;

    public final LinearLayout contentLayout;

    public final View divider;

    public final ConstraintLayout root;

    public LottieAdBinding(ConstraintLayout root2, FrameLayout container, UnifiedNativeAdView adView,
                            TextView adHeadline, ImageView adIcon, View contentLayout, NativeAdLayout nativeAdfrae, LottieAnimationView nativeAdLayout,
                            LinearLayout nativeAdCta,
                            TextView adBody, FrameLayout holder, LinearLayout actionFrame,
                            LinearLayout adCta, TextView animationView, ImageView closeIcon, LinearLayout titleText) {
        // Fields are filled by position, and the parameter names do not match them. divider takes
        // the sixth argument, nativeAdLayout the seventh, animationView the eighth (the
        // LottieAnimationView), contentLayout the ninth, buttonLayout the twelfth, bottomLayout
        // the thirteenth and ctaText the fourteenth.
        this.root = root2;
        this.container = container;
        this.adView = adView;
        this.titleText = adHeadline;
        this.iconImage = adIcon;
        this.divider = contentLayout;
        this.nativeAdLayout = nativeAdfrae;
        this.animationView = nativeAdLayout;
        this.contentLayout = nativeAdCta;
        this.bodyText = adBody;
        this.actionFrame = holder;
        this.buttonLayout = actionFrame;
        this.bottomLayout = adCta;
        this.ctaText = animationView;
        this.closeIcon = closeIcon;
    }
}
