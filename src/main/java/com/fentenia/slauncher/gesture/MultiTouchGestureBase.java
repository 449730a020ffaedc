/*
 * Extends PointerGestureBase for two-finger gestures. Each updateEvents call lets the base run
 * first, then recomputes the vector from pointer 0 to pointer 1 in startEvent and in the given
 * event, so subclasses can compare the two. isSloppyGesture checks the first two pointers, in
 * screen coordinates, against the scaled edge slop.
 */
package com.fentenia.slauncher.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base of the two-finger detectors: keeps the vector from the first finger to the second at the
 * start and in the latest event, and tells a touch too close to the screen's edge from a clean one.
 */
public abstract class MultiTouchGestureBase extends PointerGestureBase
{
    protected float startDeltaX;
    protected float startDeltaY;
    protected float currentDeltaX;
    protected float currentDeltaY;
    /**
     * Distance in pixels from each screen edge, taken from ViewConfiguration for this context.
     */
    private final float edgeSlop;

    public MultiTouchGestureBase(final Context context) {
        super(context);
        this.edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    /**
     * Both events must hold at least two pointers.
     */
    @Override
    protected void updateEvents(final MotionEvent motionEvent) {
        // Called first; the vectors below read startEvent after it.
        super.updateEvents(motionEvent);
        // Fingers at (100, 200) and (300, 250) give a vector of (200, 50).
        this.startDeltaX = this.startEvent.getX(1) - this.startEvent.getX(0);
        this.startDeltaY = this.startEvent.getY(1) - this.startEvent.getY(0);
        this.currentDeltaX = motionEvent.getX(1) - motionEvent.getX(0);
        this.currentDeltaY = motionEvent.getY(1) - motionEvent.getY(0);
    }

    /**
     * True while either of the first two fingers lies within the edge slop of the screen, where a
     * touch is more likely the system's than the user's gesture.
     */
    protected boolean isSloppyGesture(final MotionEvent motionEvent) {
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Screen position of a pointer: its view position plus the view's offset on the screen.
        final float offsetX = motionEvent.getRawX() - motionEvent.getX();
        final float offsetY = motionEvent.getRawY() - motionEvent.getY();
        for (int i = 0; i < 2; i++) {
            final float x = motionEvent.getX(i) + offsetX;
            final float y = motionEvent.getY(i) + offsetY;
            // With an edge slop of 20 on a screen 1080 pixels wide, an x below 20 or above 1060
            // counts as sloppy.
            if (x < this.edgeSlop || y < this.edgeSlop || x > metrics.widthPixels - this.edgeSlop || y > metrics.heightPixels - this.edgeSlop) {
                return true;
            }
        }
        return false;
    }
}
