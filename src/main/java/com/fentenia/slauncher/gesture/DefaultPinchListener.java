/*
 * PinchListener that accepts every pinch, ignores its end and never asks for a restart; subclasses
 * override what they need.
 */
package com.fentenia.slauncher.gesture;

public class DefaultPinchListener implements PinchListener
{
    public boolean onPinchStart(final PinchGestureDetector pinchGestureDetector) {
        return true;
    }
    
    public void onPinchEnd(final PinchGestureDetector pinchGestureDetector) {
    }
    
    public boolean shouldRestart() {
        return false;
    }
}
