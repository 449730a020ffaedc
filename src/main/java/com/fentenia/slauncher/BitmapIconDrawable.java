/*
 * A Drawable that stretches one bitmap over its bounds, with alpha and colour filter applied
 * through a shared Paint.
 */
package com.fentenia.slauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws an icon bitmap filtered into whatever bounds it is given.
 */
public class BitmapIconDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * Bitmap filtering and anti-aliasing smooth the bitmap when the bounds differ from its pixel
     * size.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public BitmapIconDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null bitmap draws nothing, and both intrinsic sizes report 0 for it.
        if (bitmap != null) {
            // A null source rect takes the whole bitmap and scales it into the current bounds.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bitmap may hold transparency and setAlpha can lower
        // the paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
