package com.fentenia.slauncher.gesture;

public interface RotationListener
{
    /**
     * Returning true starts tracking. shouldRestart is asked on every tracked move.
     */
    boolean onRotationStart(final RotationGestureDetector p0);
    
    void onRotationEnd(final RotationGestureDetector p0);
    
    boolean shouldRestart();
}
