/*
 * Holds the root FrameLayout and the content TextView that RemoveProcessDialog fills with its
 * optional message.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class RemoveProcessBinding {
    public final TextView contentText;

    public final FrameLayout root;

    public RemoveProcessBinding(FrameLayout rootView, TextView progressContent) {
        this.root = rootView;
        this.contentText = progressContent;
    }

}
