package com.fentenia.slauncher.gesture;

public interface PinchListener
{
    /**
     * Returning true starts tracking. shouldRestart is asked on qualifying moves.
     */
    boolean onPinchStart(final PinchGestureDetector p0);
    
    void onPinchEnd(final PinchGestureDetector p0);
    
    boolean shouldRestart();
}
