/*
 * Row holder for the server list that rounds its icon's corners once, when created, so every
 * rebind reuses the same clipped image view.
 */
package app.ui.list;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.HeaderBinding;

import app.device.RoundOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

public final class SsViewHolder extends RecyclerView.ViewHolder {
    public final HeaderBinding binding;

    public SsViewHolder(HeaderBinding viewBinding) {
        super(viewBinding.root);
        Intrinsics.checkNotNullParameter(viewBinding, "binding");
        this.binding = viewBinding;
        View imageView = viewBinding.iconImage;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.ssIcon");
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        float f = (float) 13;
        // Unit 1 is dip, so 13 dp is converted to pixels with the system display metrics; for
        // example, density 2.0 gives 26 px.
        float applyDimension = TypedValue.applyDimension(1, f, system.getDisplayMetrics());
        // Clipping to the outline is what makes the rounded outline crop the image, not only shape
        // its shadow.
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new RoundOutlineProvider(applyDimension));
    }
}
