/*
 * RotationListener that accepts every rotation, ignores its end and never asks for a restart;
 * subclasses override what they need.
 */
package com.fentenia.slauncher.gesture;

public class DefaultRotationListener implements RotationListener
{
    public boolean onRotationStart(final RotationGestureDetector rotationGestureDetector) {
        return true;
    }
    
    public void onRotationEnd(final RotationGestureDetector rotationGestureDetector) {
    }
    
    public boolean shouldRestart() {
        return false;
    }
}
