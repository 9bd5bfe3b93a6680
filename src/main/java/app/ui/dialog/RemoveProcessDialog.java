/*
 * Shows a non-cancelable progress message from the dialog_remove_process layout, with optional
 * text supplied at construction. createContentView stores the content view in a
 * RemoveProcessBinding and writes content into it when non-null; dismissNow closes it even after
 * state has been saved.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.binding.RemoveProcessBinding;

import com.ralderel.vpn.R;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveProcessDialog extends BaseDialog {
    public RemoveProcessBinding binding;

    /**
     * Final, so the text is fixed per instance; null means the layout's own text is shown.
     */
    public final String content;

    /**
     * No-argument form, also the one the fragment framework uses when it recreates the dialog;
     * content is then null.
     */
    public RemoveProcessDialog() {
        this.content = null;
    }

    /**
     * Same order as LimitAreaDialog and UpgradeDialog: super.onCreate first, then setCancelable(false).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    public RemoveProcessDialog(String content) {
        this.content = content;
    }

    /**
     * Unlike the other close paths here, this allows state loss.
     */
    public void dismissNow() {
        dismissAllowingStateLoss();
    }


    @Override
    public View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_remove_process, null, false);
        // i holds the id being looked up so the final throw can name it.
        int i = R.id.content;
        TextView textView = (TextView) inflate.findViewById(i);
        if (textView != null) {
            FrameLayout frameLayout = (FrameLayout) inflate;
            RemoveProcessBinding removeProcessBinding = new RemoveProcessBinding(frameLayout, textView);
            Intrinsics.checkNotNullExpressionValue(removeProcessBinding, "DialogRemoveProcessBinding.inflate(layoutInflater)");
            this.binding = removeProcessBinding;
            String str = this.content;
            // Only a non-null content overwrites the layout's text; with the no-argument
            // constructor nothing is set.
            if (str != null) {
                if (removeProcessBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView contentText = removeProcessBinding.contentText;
                Intrinsics.checkNotNullExpressionValue(contentText, "binding.content");
                contentText.setText(str);
            }
            RemoveProcessBinding removeProcessBinding2 = this.binding;
            if (removeProcessBinding2 != null) {
                FrameLayout frameLayout2 = removeProcessBinding2.root;
                Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.root");
                return frameLayout2;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    // Default-argument constructor; bit 1 of flags leaves the content at its default, null
    public RemoveProcessDialog(String content, int flags) {
        // Only the lowest bit matters: flags 1 or 3 give null, while flags 0 or 2 keep the passed
        // content.
        int mask = flags & 1;
        this.content = mask != 0 ? null : content;
    }


}
