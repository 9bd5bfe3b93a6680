/*
 * Shows the notification held in AppState.notifyInfo, using the dialog_notify layout.
 * createContentView finds the button, content and title views, stores them in a NotifyBinding,
 * copies title, content and confirm text from the info, and attaches a NotifyClickListener that
 * may open the info's link and then dismisses. The info is read once, when the view is created, so
 * later changes to AppState.notifyInfo do not reach a dialog already showing.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.binding.NotifyBinding;

import com.ralderel.vpn.R;
import com.ralderel.vpn.model.NotifyInfo;

import kotlin.jvm.internal.Intrinsics;

import surf.data.tasks.AppState;

public final class NotifyDialog extends BaseDialog {
    public NotifyBinding binding;

    @Override
    public View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_notify, null, false);
        // Each lookup first assigns its id to i, so the throw at the end names whichever view was
        // missing first; for example, a layout without notify_content reports that id.
        int i = R.id.notify_button;
        TextView textView = (TextView) inflate.findViewById(i);
        if (textView != null) {
            i = R.id.notify_content;
            TextView textView2 = (TextView) inflate.findViewById(i);
            if (textView2 != null) {
                i = R.id.notify_title;
                TextView textView3 = (TextView) inflate.findViewById(i);
                if (textView3 != null) {
                    FrameLayout frameLayout = (FrameLayout) inflate;
                    NotifyBinding notifyBinding = new NotifyBinding(frameLayout, textView, textView2, textView3);
                    Intrinsics.checkNotNullExpressionValue(notifyBinding, "DialogNotifyBinding.inflate(layoutInflater)");
                    this.binding = notifyBinding;
                    // When notifyInfo is null the texts keep their layout values and the button
                    // gets no listener, so tapping it does nothing; touches outside are ignored
                    // via BaseDialog, but this class does not call setCancelable(false), so the
                    // back key can still cancel.
                    NotifyInfo notifyInfo = AppState.notifyInfo;
                    if (notifyInfo != null) {
                        NotifyBinding notifyBinding2 = this.binding;
                        if (notifyBinding2 != null) {
                            TextView notifyTitle = notifyBinding2.titleText;
                            Intrinsics.checkNotNullExpressionValue(notifyTitle, "binding.notifyTitle");
                            // Title, content and button text come from the info in that order;
                            // each setText runs only after the binding field is re-read and found
                            // non-null, otherwise an UninitializedPropertyAccessException naming
                            // binding is thrown.
                            notifyTitle.setText(notifyInfo.getTitle());
                            NotifyBinding notifyBinding3 = this.binding;
                            if (notifyBinding3 != null) {
                                TextView notifyContent = notifyBinding3.contentText;
                                Intrinsics.checkNotNullExpressionValue(notifyContent, "binding.notifyContent");
                                notifyContent.setText(notifyInfo.getContent());
                                NotifyBinding notifyBinding4 = this.binding;
                                if (notifyBinding4 != null) {
                                    TextView notifyButton = notifyBinding4.buttonText;
                                    Intrinsics.checkNotNullExpressionValue(notifyButton, "binding.notifyButton");
                                    notifyButton.setText(notifyInfo.getConfirm());
                                    NotifyBinding notifyBinding5 = this.binding;
                                    if (notifyBinding5 != null) {
                                        // The listener captures this particular notifyInfo and
                                        // this dialog, so the link it opens belongs to the same
                                        // info whose text is shown.
                                        notifyBinding5.buttonText.setOnClickListener(new NotifyClickListener(notifyInfo, this));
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
                    NotifyBinding notifyBinding6 = this.binding;
                    if (notifyBinding6 != null) {
                        FrameLayout frameLayout2 = notifyBinding6.root;
                        Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.root");
                        return frameLayout2;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
