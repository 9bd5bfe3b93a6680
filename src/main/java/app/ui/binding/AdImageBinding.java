/*
 * Bundles final references to the views of one ConstraintLayout-rooted layout that pairs a
 * PathImageView with native ad views of two kinds, a UnifiedNativeAdView and a NativeAdLayout. The
 * constructor only assigns fields, so a binding is filled once and its references never change.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralderel.vpn.removebg.PathImageView;

public final class AdImageBinding {
    public final FrameLayout frame;

    public final ImageView imageView;

    public final ImageView closeIcon;

    public final UnifiedNativeAdView adView;

    public final NativeAdLayout nativeAdLayout;

    public final ConstraintLayout root;

    public final PathImageView pathImage;

    public final FrameLayout adRoot;

    /**
     * Arguments land by position, not by name: container becomes adRoot, adFooter becomes frame,
     * adIcon becomes imageView and adCta becomes closeIcon.
     */
    public AdImageBinding(ConstraintLayout root2, FrameLayout container, UnifiedNativeAdView adView,
                           ImageView adIcon, NativeAdLayout nativeAdLayout, PathImageView nativeAdfrae,
                           FrameLayout adFooter, ImageView adCta) {
        this.root = root2;
        this.adRoot = container;
        this.adView = adView;
        this.imageView = adIcon;
        this.nativeAdLayout = nativeAdLayout;
        this.pathImage = nativeAdfrae;
        this.frame = adFooter;
        this.closeIcon = adCta;
    }
}
