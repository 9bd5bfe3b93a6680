/*
 * Holds a ConstraintLayout root, an icon image and a RecyclerView. The constructor takes the icon
 * before the list, and its first argument, rootView, is what becomes root.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    public final RecyclerView recyclerView;

    public final ImageView iconImage;

    public final ConstraintLayout root;

    public RecyclerBinding(ConstraintLayout rootView, ImageView adIcon, RecyclerView recyclerView, ConstraintLayout root) {
        this.root = rootView;
        this.iconImage = adIcon;
        this.recyclerView = recyclerView;
    }

}
