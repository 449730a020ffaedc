/*
 * An ImageView that reports drawable changes to RecyclingBitmapDrawable: the new drawable is
 * marked displayed and the one it replaced is marked not displayed. Other drawable types are
 * ignored.
 */
package com.fentenia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Tells a RecyclingBitmapDrawable when it is shown here and when it is replaced, so that its
 * bitmap is recycled once no view shows it.
 */
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Read before super replaces it, since afterwards getDrawable returns the new one.
        Drawable previous = getDrawable();
        super.setImageDrawable(drawable);
        notifyDrawable(drawable, true);
        notifyDrawable(previous, false);
    }

    private static void notifyDrawable(Drawable drawable, boolean displayed) {
        // instanceof is false for null, so an empty view on either side is skipped.
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setDisplayed(displayed);
        }
    }
}
