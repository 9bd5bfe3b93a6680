package app.ui.list;

import android.view.View;

import com.ralderel.vpn.model.SurfSS;

import kotlin.Unit;

import surf.data.tasks.AppState;

public final class SsItemClickListener implements View.OnClickListener {
    public final SurfSS ss;
    public final SsListAdapter adapter;

    @Override
    public final void onClick(View view) {
        // The selection is written before the callback runs, so a callback reading
        // AppState.selectedServer sees this server.
        AppState.selectedServer = ss;
        kotlin.jvm.functions.Function0<Unit> callback = adapter.onSsSelected;
        if (callback != null) {
            callback.invoke();
        }
    }

    public SsItemClickListener(SurfSS surfSS, SsListAdapter ssListAdapter, SsViewHolder ssViewHolder) {
        this.ss = surfSS;
        this.adapter = ssListAdapter;
    }
}
