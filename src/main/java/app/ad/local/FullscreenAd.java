/*
 * Ad that is shown full screen over an activity through show.
 */
package app.ad.local;

import android.app.Activity;

public abstract class FullscreenAd extends Ad {
    public abstract void show(Activity activity);
}
