/*
 * Click handler for one keyboard row: it looks up the row's pair by position and passes its
 * iconRes to the adapter's clickListener, doing nothing when none is set.
 */
package app.ui.list;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KeyboardClickListener implements View.OnClickListener {
    public final KeyboardAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        Function1<? super Integer, Unit> listener = this.adapter.clickListener;
        if (listener != null) {
            listener.invoke(Integer.valueOf(KeyboardAdapter.images.get(this.position).iconRes));
        }
    }

    public KeyboardClickListener(KeyboardAdapter keyboardAdapter, int position) {
        this.adapter = keyboardAdapter;
        this.position = position;
    }
}
