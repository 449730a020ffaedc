/*
 * Decodes images into Bitmaps without letting an out-of-memory error escape. The sized variants
 * first read only the image bounds, pick an inSampleSize with sampleSize, then decode for real.
 * Every decode returns null on OutOfMemoryError. scale and prepareIcon make resized or editable
 * copies of an existing bitmap.
 */
package com.fentenia.slauncher.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes bitmaps from files and resources, sampled down toward a wanted size.
 */
public final class BitmapUtils {
    public static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeResource(Resources res, int id, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(res, id, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least width x height.
     */
    static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Keeps halving while both halved sides still meet the target. For 4000x3000 toward
        // 1000x700, it tries 2 (2000x1500) and 4 (1000x750), then stops at 8 because 500 < 1000,
        // and returns 4. An image already smaller than the target keeps 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap scale(Bitmap bitmap, float scale) {
        // A null bitmap, or a scale of exactly 1, returns the same object rather than a copy.
        if (bitmap == null || scale == 1f) {
            return bitmap;
        }
        // Each side is rounded and kept at 1 pixel or more, since createScaledBitmap rejects a
        // zero size. A 3x3 bitmap at 0.1 becomes 1x1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---- the icon editor ----
    /**
     * The picked icon as a bitmap that can be drawn on and saved with its transparency (ARGB_8888).
     */
    public static Bitmap prepareIcon(Bitmap bitmap) {
        // Passing true to copy gives a mutable bitmap, and the source bitmap is left untouched.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
