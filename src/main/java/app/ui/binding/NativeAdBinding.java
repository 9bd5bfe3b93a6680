/*
 * Bundles final references to a ConstraintLayout-rooted list screen: a RecyclerView plus an ad
 * container, footer and icon, and native ad views of two kinds, a UnifiedNativeAdView and a
 * NativeAdLayout.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class NativeAdBinding {
    public final FrameLayout adRoot;

    public final ImageView iconImage;

    public final FrameLayout footer;

    public final RecyclerView recyclerView;

    public final UnifiedNativeAdView adView;

    public final NativeAdLayout nativeLayout;

    public final ConstraintLayout root;

    /**
     * adContainer becomes adRoot, adFooter becomes footer and nativeAdLayout becomes nativeLayout;
     * root is taken from rootView, the first argument.
     */
    public NativeAdBinding(ConstraintLayout rootView, FrameLayout adContainer,
                            UnifiedNativeAdView adView, ImageView adIcon, NativeAdLayout nativeAdLayout, FrameLayout adFooter, RecyclerView recyclerView, ConstraintLayout root) {
        this.root = rootView;
        this.adRoot = adContainer;
        this.adView = adView;
        this.iconImage = adIcon;
        this.nativeLayout = nativeAdLayout;
        this.footer = adFooter;
        this.recyclerView = recyclerView;
    }

}
