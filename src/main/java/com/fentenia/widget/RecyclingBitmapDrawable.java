/*
 * BitmapDrawable that counts how often it is displayed. It recycles its bitmap once it is neither
 * displayed nor cached, provided it was displayed at least once and the bitmap is still valid.
 */
package com.fentenia.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class RecyclingBitmapDrawable extends BitmapDrawable {
    private int cacheCount;
    private boolean displayed;
    private int displayCount;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.cacheCount = 0;
        this.displayCount = 0;
    }

    /**
     * Example: true, true, false, false moves displayCount to 1, 2, 1, 0, and only the last call
     * recycles; cacheCount is not changed in this class and stays 0.
     */
    public final void setDisplayed(boolean isDisplay) {
        synchronized (this) {
            if (isDisplay) {
                this.displayCount++;
                this.displayed = true;
            } else {
                this.displayCount--;
            }
        }
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        if (this.cacheCount <= 0 && this.displayCount <= 0 && this.displayed && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        boolean valid = true;
        synchronized (this) {
            Bitmap bitmap = getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                valid = false;
            }
        }
        return valid;
    }
}
