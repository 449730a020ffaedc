/*
 * Scales any drawable into a square bitmap whose side is the default_app_icon_size dimension. A
 * BitmapDrawable whose bitmap already has that size is returned directly. clearPackage empties an
 * IconCache.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns any drawable into a launcher icon bitmap of the default icon size.
 */
public final class IconUtils {
    public static Bitmap createIconBitmap(Drawable drawable, Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.default_app_icon_size);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // With a size of 96 px, a 96x96 bitmap is returned as it is, not copied, while a 72x72
            // one is drawn again at 96x96.
            if (bitmap != null && bitmap.getWidth() == size && bitmap.getHeight() == size) {
                return bitmap;
            }
        }
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        // setBounds stays on the caller's drawable after this call.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        // Detaches the canvas from the bitmap once drawing is done.
        canvas.setBitmap(null);
        return icon;
    }

    /**
     * Drops the cached icons, so that the package's icons are loaded anew when next asked for.
     */
    static void clearPackage(IconCache iconCache, String packageName) {
        // onAppsChanged clears every app's entry, not only this package's.
        iconCache.onAppsChanged();
    }
}
