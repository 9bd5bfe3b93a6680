/*
 * Keeps a keyboard row's ImageBinding so binding code can reach the image view directly; the
 * binding's root becomes the holder's itemView.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ImageBinding;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardHolder extends RecyclerView.ViewHolder {
    public final ImageBinding binding;

    public KeyboardHolder(ImageBinding imageBinding) {
        super(imageBinding.root);
        Intrinsics.checkNotNullParameter(imageBinding, "binding");
        this.binding = imageBinding;
    }
}
