package app.ui.list;

import android.view.View;

import com.ralderel.vpn.model.SurfSS;

import j.m_2;

import app.AppState;

public final class SsItemClickListener implements View.OnClickListener {
    public final SurfSS ss;
    public final SsListAdapter adapter;

    @Override
    public final void onClick(View view) {
        // The selection is written before the callback runs, so a callback reading
        // AppState.selectedSs sees this server.
        AppState.selectedSs = ss;
        j.t.a.a<m_2> callback = adapter.onSsSelected;
        if (callback != null) {
            callback.b();
        }
    }

    public SsItemClickListener(SurfSS surfSS, SsListAdapter ssListAdapter, SsViewHolder ssViewHolder) {
        this.ss = surfSS;
        this.adapter = ssListAdapter;
    }
}
