/*
 * Holds the root FrameLayout and the two buttons KeyboardDialog wires up, cancelButton to dismiss
 * and okButton to its confirm callback.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class KeyboardBinding {
    public final TextView okButton;

    public final TextView cancelButton;

    public final FrameLayout root;

    public KeyboardBinding(FrameLayout rootView, TextView cancelBtn, TextView okBtn) {
        this.root = rootView;
        this.cancelButton = cancelBtn;
        this.okButton = okBtn;
    }
}
