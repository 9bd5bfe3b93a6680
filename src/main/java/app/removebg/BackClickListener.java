/*
 * Click handler that forwards a view tap to the held activity's onBackPressed, so the tap acts
 * like the system back action.
 */
package app.removebg;

import android.view.View;

import com.ralderel.vpn.removebg.RemoveBgActivity;

public final class BackClickListener implements View.OnClickListener {

    public final /* synthetic */ RemoveBgActivity activity;

    public BackClickListener(RemoveBgActivity removeBgActivity) {
        this.activity = removeBgActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
