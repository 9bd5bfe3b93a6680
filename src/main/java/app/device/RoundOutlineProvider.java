/*
 * Gives a view a rounded-rectangle outline that covers its full width and height, with a fixed
 * corner radius set at construction.
 */
package app.device;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(@Nullable View view, @Nullable Outline outline) {
        try {
            // A null view or outline throws here; the exception is printed and the outline is left
            // unset.
            Intrinsics.checkNotNull(outline);
            Intrinsics.checkNotNull(view);
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
