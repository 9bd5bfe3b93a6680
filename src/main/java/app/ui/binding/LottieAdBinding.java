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

    public LottieAdBinding(ConstraintLayout root2, FrameLayout container, UnifiedNativeAdView adView,
                            TextView adHeadline, ImageView adIcon, View contentLayout, NativeAdLayout nativeAdfrae, LottieAnimationView nativeAdLayout,
                            LinearLayout nativeAdCta,
                            TextView adBody, FrameLayout holder, LinearLayout actionFrame,
                            LinearLayout adCta, TextView animationView, ImageView closeIcon, LinearLayout titleText) {
        // Fields are filled by position, and the parameter names do not match them. connectStateStoke
        // takes the sixth argument, nativeAdLayout the seventh, animationView the eighth (the
        // LottieAnimationView), contentLayout the ninth, loadingTv the tenth, buttonLayout the
        // twelfth, bottomLayout the thirteenth and connectBtn the fourteenth.
        this.root = root2;
        this.container = container;
        this.adView = adView;
        this.titleText = adHeadline;
        this.iconImage = adIcon;
        this.connectStateStoke = contentLayout;
        this.nativeAdLayout = nativeAdfrae;
        this.animationView = nativeAdLayout;
        this.contentLayout = nativeAdCta;
        this.loadingTv = adBody;
        this.actionFrame = holder;
        this.buttonLayout = actionFrame;
        this.bottomLayout = adCta;
        this.connectBtn = animationView;
        this.closeIcon = closeIcon;
    }
}
