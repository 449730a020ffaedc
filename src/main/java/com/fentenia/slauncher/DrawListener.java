/*
 * Adds one to a shared frame counter each time the view tree it is registered on draws.
 */
package com.fentenia.slauncher;

import android.view.ViewTreeObserver;

/**
 * Counts the frames that the view tree draws, for FrameSyncListener.
 */
final class DrawListener implements ViewTreeObserver.OnDrawListener {
    public void onDraw() {
        FrameSyncListener.frameCount++;
    }
}
