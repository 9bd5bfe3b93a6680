// Stand-in for Facebook Audience Network's MediaView (SDK not served here): a plain coloured box.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1877F2);
    }
}
