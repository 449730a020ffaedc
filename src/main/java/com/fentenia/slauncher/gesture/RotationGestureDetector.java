/*
 * Turns two-finger touch events into rotation start and end callbacks and exposes the angle of the
 * line between the pointers at the start and now. handleDown snapshots the start on a second
 * pointer and waits out sloppy starts, as the pinch detector does. handleMove refreshes events,
 * may rebase the start when the listener asks, and ends the gesture on cancel or when a pointer
 * lifts.
 */
package com.fentenia.slauncher.gesture;

import android.content.Context;
import android.view.MotionEvent;

public final class RotationGestureDetector extends MultiTouchGestureBase {

    private final RotationListener listener;

    /**
     * True while the sloppy check fails; no start callback was made, so no end callback is sent.
     */
    private boolean sloppy;

    public RotationGestureDetector(final Context context, final RotationListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void handleDown(int action, MotionEvent motionEvent) {
        switch (action) {

            case MotionEvent.ACTION_POINTER_DOWN:

                reset();
                this.startEvent = MotionEvent.obtain(motionEvent);
                this.eventTimeDelta = 0L;
                this.updateEvents(motionEvent);
                this.sloppy = isSloppyGesture(motionEvent);
                if (!this.sloppy) {
                    // The listener's answer decides whether tracking begins.
                    this.tracking = listener.onRotationStart(this);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE: {
                if (this.sloppy) {
                    this.sloppy = isSloppyGesture(motionEvent);
                    if (!this.sloppy) {
                        this.tracking = listener.onRotationStart(this);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected final void handleMove(int action, MotionEvent motionEvent) {
        switch (action) {

            case MotionEvent.ACTION_CANCEL:
                if (!this.sloppy) {
                    this.listener.onRotationEnd(this);
                }
                this.reset();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Takes a last snapshot so the end callback sees the final pointer positions.
                this.updateEvents(motionEvent);
                if (!this.sloppy) {
                    this.listener.onRotationEnd(this);
                }
                this.reset();
                break;

            case MotionEvent.ACTION_MOVE: {
                this.updateEvents(motionEvent);
                // Unlike the pinch detector, a restart needs only a pressure ratio above 0.67 and
                // the listener's consent.
                if (this.currentPressure / this.startPressure > 0.67f && this.listener.shouldRestart()) {
                    this.startEvent.recycle();
                    this.startEvent = MotionEvent.obtain(motionEvent);
                }
                break;
            }
        }
    }

    @Override
    protected final void reset() {
        super.reset();
        this.sloppy = false;
    }

    public final float getStartAngle() {
        // atan2 of the inherited start deltas, converted to degrees in the range -180 to 180; for
        // example, deltas x=1 and y=1 give 45.
        return (float)(Math.atan2(this.startDeltaY, this.startDeltaX) * 180.0 / Math.PI);
    }

    /**
     * Uses the same formula on the current deltas, so current minus start gives the turn; for
     * example, 45 then 90 is a 45-degree turn.
     */
    public final float getCurrentAngle() {
        return (float)(Math.atan2(this.currentDeltaY, this.currentDeltaX) * 180.0 / Math.PI);
    }

}
