/*
 * Double-tapping the overlay removes it, provided it is attached to a launcher that still has a
 * window manager; the tap is reported as handled either way.
 */
package com.fentenia.slauncher.desktop;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final FullscreenOverlay overlay;

    DoubleTapListener(final FullscreenOverlay overlay1) {
        this.overlay = overlay1;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        if (this.overlay.launcher != null && this.overlay.launcher.getWindowManager() != null) {
            this.overlay.removeOverlay();
        }
        return true;
    }
}
