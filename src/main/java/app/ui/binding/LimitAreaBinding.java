/*
 * Keeps the root FrameLayout of the limit-area layout, which LimitAreaDialog uses both as its
 * tap-to-dismiss target and as the returned content view.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class LimitAreaBinding {
    public final FrameLayout root;

    public LimitAreaBinding(FrameLayout rootView, TextView limitButton, TextView limitContent, ImageView limitIcon, TextView limitTitle) {
        this.root = rootView;
    }
}
