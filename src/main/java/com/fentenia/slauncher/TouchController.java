/*
 * Declares one method, resetTouchState, which implementors must provide.
 */
package com.fentenia.slauncher;

/**
 * A view that can take over the drag layer's touch gesture (LongPressTouchLayout).
 */
public interface TouchController {
    void resetTouchState();
}
