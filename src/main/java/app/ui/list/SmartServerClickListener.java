package app.ui.list;

import android.view.View;

import j.m_2;

import app.AppState;

public final class SmartServerClickListener implements View.OnClickListener {
    public final SsListAdapter adapter;

    @Override
    public final void onClick(View view) {
        // A null selection is what this row stands for: the smart server entry at position 0.
        AppState.selectedSs = null;
        j.t.a.a<m_2> callback = adapter.onSsSelected;
        if (callback != null) {
            callback.b();
        }
    }

    public SmartServerClickListener(SsListAdapter ssListAdapter) {
        this.adapter = ssListAdapter;
    }
}
