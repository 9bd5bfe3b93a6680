/*
 * Abstract native ad contract that adds headline, body, icon, call-to-action and a destroy hook to
 * Ad. Media content defaults to null unless a subclass overrides it.
 */
package app.ad.local;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd2 extends Ad {
    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Drawable getIcon();

    public abstract String getHeadline();

    public MediaContent getMediaContent() {
        return null;
    }

    public abstract void destroy();
}
