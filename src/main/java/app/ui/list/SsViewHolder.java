package app.ui.list;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.HeaderBinding;

import app.device.RoundOutlineProvider;

import j.t.b.j_2;

public final class SsViewHolder extends RecyclerView.ViewHolder {
    public final HeaderBinding binding;

    public SsViewHolder(HeaderBinding viewBinding) {
        super(viewBinding.root);
        j_2.e(viewBinding, "binding");
        this.binding = viewBinding;
        View imageView = viewBinding.iconImage;
        j_2.d(imageView, "binding.ssIcon");
        // System display metrics, so the radius does not depend on this view's context.
        Resources system = Resources.getSystem();
        j_2.d(system, "Resources.getSystem()");
        float f = (float) 13;
        // Unit 1 is dp, so 13 dp at density 2.0 gives 26 px.
        float applyDimension = TypedValue.applyDimension(1, f, system.getDisplayMetrics());
        j_2.e(imageView, "$this$corner");
        // Without this the outline does not clip the drawn image, and the corners stay square.
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new RoundOutlineProvider(applyDimension));
    }
}
