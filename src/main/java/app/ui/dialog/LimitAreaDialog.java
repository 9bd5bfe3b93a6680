/*
 * Shows a non-cancelable notice built from the dialog_limit_area layout. createContentView checks
 * that the button, content, icon and title views exist, keeps the root in a LimitAreaBinding and
 * makes a tap on the root dismiss the dialog. onCreate turns off cancelation, so the back key does
 * not close it, and with BaseDialog's outside-touch setting the root listener is the way out this
 * class provides.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.binding.LimitAreaBinding;

import com.ralderel.vpn.R;

import kotlin.jvm.internal.Intrinsics;

public final class LimitAreaDialog extends BaseDialog {
    public LimitAreaBinding binding;

    @Override
    public View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_limit_area, null, false);
        // Lookups run in a fixed order and each reassigns i first; for example, if limit_icon is
        // absent, i equals R.id.limit_icon when the final throw reports it.
        int i = R.id.limit_button;
        TextView textView = (TextView) inflate.findViewById(i);
        if (textView != null) {
            i = R.id.limit_content;
            TextView textView2 = (TextView) inflate.findViewById(i);
            if (textView2 != null) {
                i = R.id.limit_icon;
                ImageView imageView = (ImageView) inflate.findViewById(i);
                if (imageView != null) {
                    i = R.id.limit_title;
                    TextView textView3 = (TextView) inflate.findViewById(i);
                    if (textView3 != null) {
                        FrameLayout frameLayout = (FrameLayout) inflate;
                        LimitAreaBinding limitAreaBinding0 = new LimitAreaBinding(frameLayout, textView, textView2, imageView, textView3);
                        Intrinsics.checkNotNullExpressionValue(limitAreaBinding0, "DialogLimitAreaBinding.inflate(layoutInflater)");
                        this.binding = limitAreaBinding0;
                        // Attached to the root instead of limit_button; no listener is set on the
                        // button itself in this class.
                        limitAreaBinding0.root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                LimitAreaDialog.this.dismiss();
                            }
                        });
                        LimitAreaBinding limitAreaBinding = this.binding;
                        if (limitAreaBinding != null) {
                            FrameLayout frameLayout2 = limitAreaBinding.root;
                            Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.root");
                            return frameLayout2;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called after super.onCreate; with cancelable false, the back key no longer dismisses
        // this dialog.
        setCancelable(false);
    }
}
