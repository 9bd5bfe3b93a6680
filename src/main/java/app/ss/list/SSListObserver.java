/*
 * Observer that ignores the value it receives and, on each change, tells the activity's
 * RecyclerView adapter to rebind every row.
 */
package app.ss.list;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.vpn.page.ss.SSListActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SSListObserver<T> implements Observer<Object> {

    public final /* synthetic */ SSListActivity activity;

    public SSListObserver(SSListActivity sSListActivity) {
        this.activity = sSListActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        RecyclerView.Adapter adapter = this.activity.adapter;
        // The adapter must be assigned before the first change, or a Kotlin uninitialized-property
        // exception is thrown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
}
