/*
 * Applies an SRC_ATOP color filter to the pressed ImageView and removes it on release or cancel.
 * Returning false leaves the event to the view, so the click still fires. The view must be an
 * ImageView or the cast throws.
 */
package com.fentenia.widget;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Darkens an App Picks icon while it is pressed; the touch goes on to the click.
 */
final class IconTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is not masked, so other actions such as ACTION_MOVE leave the filter as it is.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            ((ImageView) v).setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            ((ImageView) v).setColorFilter(null);
            break;
        }
        return false;
    }
}
