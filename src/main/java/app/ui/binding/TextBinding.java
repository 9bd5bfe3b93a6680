/*
 * Pairs a root FrameLayout with one TextView, passed in as content and kept as textView.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class TextBinding {
    public final TextView textView;

    public final FrameLayout root;

    public TextBinding(FrameLayout rootView, TextView content) {
        this.root = rootView;
        this.textView = content;
    }

}
