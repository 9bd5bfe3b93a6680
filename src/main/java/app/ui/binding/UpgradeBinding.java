/*
 * Holds the root FrameLayout and the upgrade title, content, button and close views that
 * UpgradeDialog fills from AppState.upgradeInfo and wires to its confirm and close listeners.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class UpgradeBinding {
    public final TextView upgradeButton;

    public final ImageView upgradeClose;

    public final TextView upgradeTitle;

    public final TextView upgradeContent;

    public final FrameLayout root;

    /**
     * upgradeImg sits between content and title in the argument list.
     */
    public UpgradeBinding(FrameLayout rootView, TextView upgradeBtn, ImageView upgradeClose, TextView upgradeContent, ImageView upgradeImg, TextView upgradeTitle) {
        this.root = rootView;
        this.upgradeButton = upgradeBtn;
        this.upgradeClose = upgradeClose;
        this.upgradeContent = upgradeContent;
        this.upgradeTitle = upgradeTitle;
    }


}
