/*
 * Turns two-finger touch events into pinch start and end callbacks and tracks the vertical
 * midpoint of the first two pointers. On a second pointer going down, handleDown snapshots the
 * start event and asks the listener whether to begin. A start that the inherited sloppy check
 * rejects is rechecked on every move until it passes. handleMove then refreshes the latest event,
 * may rebase the start event when the listener asks to restart, and ends the gesture on cancel or
 * when a pointer lifts. The listener reads getStartCenterY and getCurrentCenterY to judge the
 * pinch.
 */
package com.fentenia.slauncher.gesture;

import android.content.Context;
import android.view.MotionEvent;

public final class PinchGestureDetector extends MultiTouchGestureBase
{
    private final PinchListener listener;
    /**
     * True while the pointers fail the sloppy check; no start callback has been made then, so no
     * end callback is made either.
     */
    private boolean sloppy;
    private float startCenterY;
    private float currentCenterY;
    
    public PinchGestureDetector(final Context context, final PinchListener listener) {
        super(context);
        this.listener = listener;
    }
    
    @Override
    protected final void handleDown(final int action, final MotionEvent motionEvent) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                this.reset();
                // Keeps a private copy, because the passed event may be reused; reset recycles it.
                this.startEvent = MotionEvent.obtain(motionEvent);
                this.eventTimeDelta = 0L;
                this.updateEvents(motionEvent);
                this.sloppy = this.isSloppyGesture(motionEvent);
                if (!this.sloppy) {
                    // The listener's answer becomes tracking; returning false leaves the detector
                    // waiting in handleDown.
                    this.tracking = this.listener.onPinchStart(this);
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.sloppy) {
                    // A sloppy start is rechecked on each move, so the pinch can begin once the
                    // pointers settle.
                    this.sloppy = this.isSloppyGesture(motionEvent);
                    if (!this.sloppy) {
                        this.tracking = this.listener.onPinchStart(this);
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    protected final void handleMove(final int action, final MotionEvent motionEvent) {
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                this.updateEvents(motionEvent);
                // The start is rebased only when pressure stays above 67% of the starting
                // pressure, the midpoint has moved more than half a pixel and the listener wants a
                // restart; for example, pressures 0.6 against 0.5 give a ratio of 1.2, which
                // passes.
                if (this.currentPressure / this.startPressure > 0.67f && Math.abs(this.currentCenterY - this.startCenterY) > 0.5f && this.listener.shouldRestart()) {
                    this.startEvent.recycle();
                    // Later updateEvents calls measure the midpoint against this new start event.
                    this.startEvent = MotionEvent.obtain(motionEvent);
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (!this.sloppy) {
                    this.listener.onPinchEnd(this);
                }
                this.reset();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Takes a last snapshot so the listener sees the final positions in onPinchEnd.
                this.updateEvents(motionEvent);
                if (!this.sloppy) {
                    this.listener.onPinchEnd(this);
                }
                this.reset();
                break;
            }
        }
    }
    
    @Override
    protected final void reset() {
        super.reset();
        this.sloppy = false;
        this.startCenterY = 0.0f;
        this.currentCenterY = 0.0f;
    }
    
    @Override
    protected final void updateEvents(final MotionEvent motionEvent) {
        super.updateEvents(motionEvent);
        final MotionEvent startEvent = this.startEvent;
        // Averages the Y of pointer indexes 0 and 1, for example 100 and 300 give 200; both events
        // must hold at least two pointers.
        this.startCenterY = (startEvent.getY(0) + startEvent.getY(1)) / 2.0f;
        this.currentCenterY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
    }
    
    public final float getStartCenterY() {
        return this.startCenterY;
    }
    
    public final float getCurrentCenterY() {
        return this.currentCenterY;
    }
}
