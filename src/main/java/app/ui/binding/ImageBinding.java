/*
 * Pairs a ConstraintLayout root with the single ImageView it contains; both references are final
 * and set once by the constructor.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageBinding {
    public final ImageView imageView;

    public final ConstraintLayout root;

    public ImageBinding(ConstraintLayout rootView, ImageView imageView) {
        this.root = rootView;
        this.imageView = imageView;
    }

}
