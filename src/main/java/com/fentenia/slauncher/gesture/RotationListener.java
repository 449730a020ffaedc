/*
 * Callbacks that RotationGestureDetector makes at the start and end of a rotation, plus the
 * restart query it uses while moving.
 */
package com.fentenia.slauncher.gesture;

public interface RotationListener
{
    boolean onRotationStart(final RotationGestureDetector detector);
    
    void onRotationEnd(final RotationGestureDetector detector);
    
    boolean shouldRestart();
}
