/*
 * Holds off the overview's system button click until the press has been drawn.
 */
package com.fentenia.slauncher;

import android.view.View;

/**
 * The overview's system button: its click runs a moment later (EditModeClickRunnable), once its
 * press has shown.
 */
final class DelayedClickListener implements View.OnClickListener {
    final Launcher launcher;

    DelayedClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        // The wait is 150 ms on the clicked view's queue. The runnable gets this listener, through
        // which it reaches launcher.
        v.postDelayed(new EditModeClickRunnable(this), 150L);
    }
}
