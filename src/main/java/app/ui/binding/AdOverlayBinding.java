/*
 * Bundles final references to the views of a ConstraintLayout-rooted overlay that holds native ad
 * views of two kinds, a UnifiedNativeAdView and a NativeAdLayout, along with a title, an icon and
 * a close control, each assigned once in the constructor.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class AdOverlayBinding {
    public final NativeAdLayout nativeAdLayout;

    public final ConstraintLayout innerRoot;

    public final TextView titleText;

    public final ImageView iconImage;

    public final FrameLayout frame;

    public final UnifiedNativeAdView adView;

    public final ImageView closeIcon;

    public final ConstraintLayout root;

    /**
     * Mapping goes by position: adContainer becomes innerRoot, cardView becomes frame, closeView
     * becomes closeIcon and the TextView actionFrame becomes titleText.
     */
    public AdOverlayBinding(ConstraintLayout rootView, ConstraintLayout adContainer,
                             UnifiedNativeAdView adView, ImageView adIcon, NativeAdLayout nativeAdLayout,
                             LinearLayout nativeAdBody, FrameLayout cardView, LinearLayout adTitle, ImageView closeView,
                             TextView actionFrame, LinearLayout closeIcon) {
        this.root = rootView;
        this.innerRoot = adContainer;
        this.adView = adView;
        this.iconImage = adIcon;
        this.nativeAdLayout = nativeAdLayout;
        this.frame = cardView;
        this.closeIcon = closeView;
        this.titleText = actionFrame;
    }

}
