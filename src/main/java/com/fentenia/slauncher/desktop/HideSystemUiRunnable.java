/*
 * Hides the navigation bar and status bar of the overlay's launcher window; it needs
 * overlay.launcher to be set.
 */
package com.fentenia.slauncher.desktop;

import android.view.View;

final class HideSystemUiRunnable implements Runnable {
    final FullscreenOverlay overlay;

    HideSystemUiRunnable(final FullscreenOverlay overlay1) {
        this.overlay = overlay1;
    }

    @Override
    public final void run() {
        this.overlay.launcher.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
