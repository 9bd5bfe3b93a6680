/*
 * Shows the upgrade prompt held in AppState.upgradeInfo, using the dialog_upgrade layout. onCreate
 * makes the dialog non-cancelable and logs upgrade_show; BaseDialog.onCreateDialog then calls
 * createContentView, which checks that five views exist, stores them in an UpgradeBinding, fills
 * title and content from the info and wires UpgradeConfirmListener and UpgradeCloseListener. Both
 * listeners log upgrade_done and dismiss, so with cancelation off they are the close paths this
 * class sets up.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.ui.binding.UpgradeBinding;

import com.ralderel.vpn.R;
import com.ralderel.vpn.model.UpgradeInfo;

import surf.data.tasks.AppState;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradeDialog extends BaseDialog {
    /**
     * Set once per createContentView call and read back before every view access.
     */
    public UpgradeBinding binding;

    @Override
    public View createContentView() {
        LayoutInflater inflater = getLayoutInflater();
        View inflate = inflater.inflate(R.layout.dialog_upgrade, null, false);
        // i is reassigned before each findViewById, so the final throw names the first missing
        // view; for example, if upgrade_close is absent, i is R.id.upgrade_close.
        int i = R.id.upgrade_button;
        TextView textView = (TextView) inflate.findViewById(i);
        if (textView != null) {
            i = R.id.upgrade_close;
            ImageView imageView = (ImageView) inflate.findViewById(i);
            if (imageView != null) {
                i = R.id.upgrade_content;
                TextView textView2 = (TextView) inflate.findViewById(i);
                if (textView2 != null) {
                    i = R.id.upgrade_icon;
                    ImageView imageView2 = (ImageView) inflate.findViewById(i);
                    if (imageView2 != null) {
                        i = R.id.upgrade_title;
                        TextView textView3 = (TextView) inflate.findViewById(i);
                        if (textView3 != null) {
                            FrameLayout frameLayout = (FrameLayout) inflate;
                            // Argument order here is button, close, content, icon, title, which
                            // differs from the field order in UpgradeBinding; mixing up two
                            // TextViews still compiles.
                            UpgradeBinding upgradeBinding = new UpgradeBinding(frameLayout, textView, imageView, textView2, imageView2, textView3);
                            Intrinsics.checkNotNullExpressionValue(upgradeBinding, "DialogUpgradeBinding.inflate(layoutInflater)");
                            this.binding = upgradeBinding;
                            // With no upgradeInfo the texts stay as laid out, the close button
                            // keeps its layout visibility and neither button gets a listener, so
                            // the cancel-disabled dialog has no close path set here.
                            UpgradeInfo upgradeInfo = AppState.upgradeInfo;
                            if (upgradeInfo != null) {
                                UpgradeBinding upgradeBinding2 = this.binding;
                                if (upgradeBinding2 != null) {
                                    TextView upgradeTitle = upgradeBinding2.upgradeTitle;
                                    Intrinsics.checkNotNullExpressionValue(upgradeTitle, "binding.upgradeTitle");
                                    upgradeTitle.setText(upgradeInfo.getTitle());
                                    UpgradeBinding upgradeBinding3 = this.binding;
                                    if (upgradeBinding3 != null) {
                                        TextView upgradeContent = upgradeBinding3.upgradeContent;
                                        Intrinsics.checkNotNullExpressionValue(upgradeContent, "binding.upgradeContent");
                                        upgradeContent.setText(upgradeInfo.getContent());
                                        UpgradeBinding upgradeBinding4 = this.binding;
                                        if (upgradeBinding4 != null) {
                                            TextView upgradeButton = upgradeBinding4.upgradeButton;
                                            Intrinsics.checkNotNullExpressionValue(upgradeButton, "binding.upgradeButton");
                                            // The button label comes from the upgrade string
                                            // resource, not from upgradeInfo, unlike title and
                                            // content above.
                                            upgradeButton.setText(getString(R.string.upgrade));
                                            UpgradeBinding upgradeBinding5 = this.binding;
                                            if (upgradeBinding5 != null) {
                                                // The confirm listener is attached even when the
                                                // close button is hidden, so a forced upgrade still
                                                // leaves this one way out, which opens the store
                                                // listing and dismisses.
                                                upgradeBinding5.upgradeButton.setOnClickListener(new UpgradeConfirmListener(this));
                                                UpgradeBinding upgradeBinding6 = this.binding;
                                                if (upgradeBinding6 != null) {
                                                    ImageView upgradeClose = upgradeBinding6.upgradeClose;
                                                    Intrinsics.checkNotNullExpressionValue(upgradeClose, "binding.upgradeClose");
                                                    // A forced upgrade (suggest == 3) hides the close button
                                                    upgradeClose.setVisibility(upgradeInfo.getSuggest() == 3 ? View.GONE : View.VISIBLE);
                                                    UpgradeBinding upgradeBinding7 = this.binding;
                                                    if (upgradeBinding7 != null) {
                                                        // Attached regardless of visibility; when suggest is
                                                        // 3 the button is GONE, so the listener exists but
                                                        // cannot be tapped.
                                                        upgradeBinding7.upgradeClose.setOnClickListener(new UpgradeCloseListener(this));
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                            // Reached with or without upgradeInfo; returns the root FrameLayout
                            // that BaseDialog sets as the dialog's content.
                            UpgradeBinding upgradeBinding8 = this.binding;
                            if (upgradeBinding8 != null) {
                                FrameLayout frameLayout2 = upgradeBinding8.root;
                                Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.root");
                                return frameLayout2;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
            }
        }
        // Thrown as NullPointerException carrying the resource name of the missing id, for example
        // the name for upgrade_icon if only that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // onCreate runs before onCreateDialog in the DialogFragment lifecycle, so cancelation is
        // already off and upgrade_show already logged by the time createContentView builds the
        // view.
        super.onCreate(bundle);
        setCancelable(false);
        // Logs upgrade_show each time onCreate runs, after the setCancelable(false) call.
        AnalyticsTracker.INSTANCE.logEvent("upgrade_show");
    }
}
