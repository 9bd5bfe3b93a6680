/*
 * Lists five keyboard images. Each row shows a preview drawable, and tapping it hands the paired
 * drawable to the optional clickListener. Row order and count come from the static images list, so
 * positions index it directly.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.vpn.R;

import app.ui.binding.ImageBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class KeyboardAdapter extends RecyclerView.Adapter {
    /**
     * Each pair holds the drawable shown in the row (srcRes) and the one reported on click
     * (iconRes).
     */
    public static final List<KeyboardImagePair> images = kotlin.collections.CollectionsKt.listOf(new KeyboardImagePair(R.drawable.img_keyboard_src_1, R.drawable.img_keyboard_1), new KeyboardImagePair(R.drawable.img_keyboard_src_2, R.drawable.img_keyboard_2), new KeyboardImagePair(R.drawable.img_keyboard_src_3, R.drawable.img_keyboard_3), new KeyboardImagePair(R.drawable.img_keyboard_src_4, R.drawable.img_keyboard_4), new KeyboardImagePair(R.drawable.img_keyboard_src_5, R.drawable.img_keyboard_5));
    /**
     * When null, taps are ignored. It is read at click time, so setting it after binding still
     * takes effect.
     */
    public Function1<? super Integer, Unit> clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        KeyboardHolder keyboardHolder = (KeyboardHolder) holder;
        keyboardHolder.binding.imageView.setImageResource(images.get(position).srcRes);
        // A new listener on each bind captures the current position, which is needed because
        // recycled holders are rebound to other positions.
        keyboardHolder.itemView.setOnClickListener(new KeyboardClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Binds the inflated layout by hand: its root must be a ConstraintLayout, and a missing
        // image view throws a NullPointerException naming the resource id.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyboard, parent, false);
        int missingId = R.id.image;
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        if (imageView != null) {
            ImageBinding imageBinding = new ImageBinding((ConstraintLayout) inflate, imageView);
            Intrinsics.checkNotNullExpressionValue(imageBinding, "ItemKeyboardBinding.infl….context), parent, false)");
            return new KeyboardHolder(imageBinding);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
