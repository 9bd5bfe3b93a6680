/*
 * Click handler that closes the server list activity through its static close with false, where
 * the confirm action passes true.
 */
package app.ss.list;

import android.view.View;

import com.ralderel.vpn.page.ss.SSListActivity;

public final class SSListClickListener implements View.OnClickListener {

    public final /* synthetic */ SSListActivity activity;

    public SSListClickListener(SSListActivity sSListActivity) {
        this.activity = sSListActivity;
    }

    @Override
    public final void onClick(View view) {
        SSListActivity.close(this.activity, false);
    }
}
