/*
 * Click listener that forwards a tap to the keyboard activity's onBackPressed, so the on-screen
 * back control acts like the system back key.
 */
package app.keyboard;

import android.view.View;

import com.ralderel.vpn.page.keyboard.KeyboardActivity;

public final class KeyboardBackClickListener implements View.OnClickListener {
    public final KeyboardActivity activity;

    public KeyboardBackClickListener(KeyboardActivity keyboardActivity) {
        this.activity = keyboardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
