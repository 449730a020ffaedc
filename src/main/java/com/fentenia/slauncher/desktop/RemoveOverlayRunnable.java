/*
 * Runs when the overlay's timeout expires: it tells the launcher through onOverlayTimeout, then
 * removes the overlay.
 */
package com.fentenia.slauncher.desktop;

final class RemoveOverlayRunnable implements Runnable {
    final FullscreenOverlay overlay;

    RemoveOverlayRunnable(final FullscreenOverlay overlay1) {
        this.overlay = overlay1;
    }

    @Override
    public final void run() {
        this.overlay.launcher.onOverlayTimeout();
        this.overlay.removeOverlay();
    }
}
