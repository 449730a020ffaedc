/*
 * Hides the system UI again: whenever the visibility flags are anything other than exactly
 * hide-navigation plus fullscreen, the overlay's hideUiRunnable is posted to run after 3000 ms.
 */
package com.fentenia.slauncher.desktop;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final FullscreenOverlay view;

    SystemUiVisibilityListener(FullscreenOverlay view2) {
        this.view = view2;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if (visibility != (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) {
            this.view.postDelayed(this.view.hideUiRunnable, 3000);
        }
    }
}
