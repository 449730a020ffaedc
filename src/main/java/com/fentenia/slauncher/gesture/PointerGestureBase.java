/*
 * Base for multi-pointer detectors. onTouchEvent masks the action and routes it to handleDown
 * until a subclass sets tracking, then to handleMove. It keeps private copies of the start event
 * and the latest event, with their pressures and the elapsed time; updateEvents refreshes these
 * and reset recycles them.
 */
package com.fentenia.slauncher.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class PointerGestureBase
{
    protected final Context context;
    protected long eventTimeDelta;
    protected MotionEvent lastEvent;
    protected float currentPressure;
    protected MotionEvent startEvent;
    protected float startPressure;
    protected boolean tracking;
    
    public PointerGestureBase(final Context context) {
        this.context = context;
    }
    
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches whichever pointer
        // went down.
        final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (!this.tracking) {
            this.handleDown(action, motionEvent);
        }
        else {
            this.handleMove(action, motionEvent);
        }
        // Always reports the event as consumed.
        return true;
    }
    
    protected abstract void handleDown(final int action, final MotionEvent motionEvent);
    
    protected abstract void handleMove(final int action, final MotionEvent motionEvent);
    
    protected void updateEvents(final MotionEvent motionEvent) {
        // startEvent must already be set, because its time and pressure are read below.
        final MotionEvent startEvent = this.startEvent;
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
            this.lastEvent = null;
        }
        this.lastEvent = MotionEvent.obtain(motionEvent);
        this.eventTimeDelta = motionEvent.getEventTime() - startEvent.getEventTime();
        // Each pressure is read from the pointer that triggered its event, at the event's action
        // index.
        this.currentPressure = motionEvent.getPressure(motionEvent.getActionIndex());
        this.startPressure = startEvent.getPressure(startEvent.getActionIndex());
    }
    
    protected void reset() {
        if (this.startEvent != null) {
            this.startEvent.recycle();
            this.startEvent = null;
        }
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
            this.lastEvent = null;
        }
        // Clearing tracking sends the next events back to handleDown.
        this.tracking = false;
    }
}
