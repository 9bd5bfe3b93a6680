/*
 * Bundles final references to a card's title, content and button texts, two side icons and a close
 * icon under a ConstraintLayout root.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardBinding {
    public final TextView contentText;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ImageView closeIcon;

    public final TextView titleText;

    public final TextView buttonText;

    public final ConstraintLayout root;

    /**
     * Argument order is root, title, content, one ImageView, button text, then left, right and
     * close icons; swapping two arguments of the same type still compiles but binds the wrong
     * views.
     */
    public CardBinding(ConstraintLayout rootView, TextView titleText,
                        TextView contentText, ImageView unusedImage, TextView buttonText,
                        ImageView leftIcon, ImageView rightIcon, ImageView closeIcon) {
        this.root = rootView;
        this.titleText = titleText;
        this.contentText = contentText;
        this.buttonText = buttonText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
    }
}
