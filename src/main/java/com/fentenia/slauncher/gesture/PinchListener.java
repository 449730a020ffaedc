/*
 * Callbacks that PinchGestureDetector makes at the start and end of a pinch, plus the restart
 * query it uses while moving.
 */
package com.fentenia.slauncher.gesture;

public interface PinchListener
{
    boolean onPinchStart(final PinchGestureDetector detector);
    
    void onPinchEnd(final PinchGestureDetector detector);
    
    boolean shouldRestart();
}
