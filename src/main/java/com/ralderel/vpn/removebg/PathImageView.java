package com.ralderel.vpn.removebg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picked bitmap; once a path is set, shows only the bitmap's pixels under that path.
 */
public class PathImageView extends AppCompatImageView {
    private Bitmap source;
    private Bitmap result;

    public PathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        source = bitmap;
        result = null;
        setImageBitmap(bitmap);
    }

    // The path holds one stroke per mask column, so it is stroked one mask column wide.
    public void setPath(Path path) {
        if (source == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(Math.max(source.getWidth(), source.getHeight()) / 510f + 1f);
        Bitmap cutOut = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutOut);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0f, 0f, paint);
        result = cutOut;
        setImageBitmap(cutOut);
    }

    public Bitmap getResult() {
        return result;
    }
}
