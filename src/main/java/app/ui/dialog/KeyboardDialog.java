/*
 * Builds a two-button confirmation dialog from the dialog_keyboard layout. createContentView looks
 * up both buttons, stores them in a KeyboardBinding, wires their click listeners and returns the
 * root, which BaseDialog then installs as the dialog content. The ok listener reads onConfirm at
 * click time, so a callback assigned after the dialog is shown is still used.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.binding.KeyboardBinding;

import com.ralderel.vpn.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Two-button dialog. Ok runs onConfirm; cancel calls dismiss().
 */
public final class KeyboardDialog extends BaseDialog {
    /**
     * Only createContentView assigns it in this class, so it stays null until
     * BaseDialog.onCreateDialog has run.
     */
    public KeyboardBinding binding;
    public kotlin.jvm.functions.Function0<Unit> onConfirm;

    @Override
    public View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_keyboard, null, false);
        // i always holds the id being looked up, so the throw at the end can name the first view
        // that was missing.
        int i = R.id.cancel;
        TextView textView = (TextView) inflate.findViewById(i);
        if (textView != null) {
            i = R.id.ok;
            TextView textView2 = (TextView) inflate.findViewById(i);
            if (textView2 != null) {
                // The layout's root must be a FrameLayout; any other root type fails this cast
                // with ClassCastException.
                FrameLayout frameLayout = (FrameLayout) inflate;
                KeyboardBinding keyboardBinding = new KeyboardBinding(frameLayout, textView, textView2);
                Intrinsics.checkNotNullExpressionValue(keyboardBinding, "DialogKeyboardBinding.inflate(layoutInflater)");
                this.binding = keyboardBinding;
                if (keyboardBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                keyboardBinding.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        KeyboardDialog keyboardDialog = KeyboardDialog.this;
                        // A null onConfirm makes the tap do nothing, and this listener never
                        // dismisses, so closing after confirm is up to the callback.
                        kotlin.jvm.functions.Function0<Unit> callback = keyboardDialog.onConfirm;
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                });
                KeyboardBinding keyboardBinding2 = this.binding;
                if (keyboardBinding2 != null) {
                    keyboardBinding2.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            KeyboardDialog.this.dismiss();
                        }
                    });
                    KeyboardBinding keyboardBinding3 = this.binding;
                    if (keyboardBinding3 != null) {
                        FrameLayout frameLayout2 = keyboardBinding3.root;
                        Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.root");
                        return frameLayout2;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
