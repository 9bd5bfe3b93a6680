/*
 * Handles a tap on the smart-server row by clearing AppState.selectedServer, so no specific server
 * is selected. It then runs the adapter's onSsSelected callback if one is set.
 */
package app.ui.list;

import android.view.View;

import kotlin.Unit;

import surf.data.tasks.AppState;

public final class SmartServerClickListener implements View.OnClickListener {
    public final SsListAdapter adapter;

    @Override
    public final void onClick(View view) {
        AppState.selectedServer = null;
        kotlin.jvm.functions.Function0<Unit> callback = adapter.onSsSelected;
        if (callback != null) {
            callback.invoke();
        }
    }

    public SmartServerClickListener(SsListAdapter ssListAdapter) {
        this.adapter = ssListAdapter;
    }
}
