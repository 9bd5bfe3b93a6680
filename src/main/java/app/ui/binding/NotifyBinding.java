/*
 * Holds the root FrameLayout and the title, content and button TextViews that NotifyDialog fills
 * from the current notification info, with the button wired to NotifyClickListener.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class NotifyBinding {
    public final TextView contentText;

    public final TextView buttonText;

    public final TextView titleText;

    public final FrameLayout root;

    public NotifyBinding(FrameLayout rootView, TextView notifyBtn, TextView notifyContent, TextView notifyTitle) {
        this.root = rootView;
        this.buttonText = notifyBtn;
        this.contentText = notifyContent;
        this.titleText = notifyTitle;
    }

}
