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

    public CardBinding(ConstraintLayout rootView, TextView cardContent,
                        TextView cardTitle, ImageView cardRoot, TextView cardMessage,
                        ImageView buttonContainer, ImageView cardButton, ImageView buttonIcon) {
        // Fields are filled by position, not by parameter name. titleText takes the second
        // argument, contentText the third, buttonText the fifth, and the three icons the last
        // three in order.
        this.root = rootView;
        this.titleText = cardContent;
        this.contentText = cardTitle;
        this.buttonText = cardMessage;
        this.leftIcon = buttonContainer;
        this.rightIcon = cardButton;
        this.closeIcon = buttonIcon;
    }
}
