/*
 * Holds a ConstraintLayout root and its ProgressBar; the constructor also takes an ImageView
 * between them, so argument order is root, image, progress bar.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressBinding {
    public final ConstraintLayout root;

    public final ProgressBar progressBar;

    public ProgressBinding(ConstraintLayout rootView, ImageView root2, ProgressBar progressBar) {
        this.root = rootView;
        this.progressBar = progressBar;
    }

}
