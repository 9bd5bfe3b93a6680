/*
 * Holds final references to a header's root, title text and icon image.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HeaderBinding {
    public final TextView titleText;

    public final ImageView iconImage;

    public final ConstraintLayout root;

    /**
     * adTitle fills titleText and adIcon fills iconImage, so callers pass the title before the
     * icon.
     */
    public HeaderBinding(ConstraintLayout rootView, LinearLayout root2, TextView adTitle, ImageView adIcon) {
        this.root = rootView;
        this.titleText = adTitle;
        this.iconImage = adIcon;
    }

}
