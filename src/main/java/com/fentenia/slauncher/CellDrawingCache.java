/*
 * Holds one drop-outline bitmap; CellLayout keeps two of these and alternates them, a null bitmap
 * meaning nothing to draw.
 */
package com.fentenia.slauncher;

import android.graphics.Bitmap;

/**
 * One drop outline that a page draws while it fades in or out.
 */
final class CellDrawingCache {
    private Bitmap bitmap;

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
