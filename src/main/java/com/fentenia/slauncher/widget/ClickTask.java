/*
 * A Runnable for posting on its view: run clicks the view unless cancel came first, and cancel
 * also removes any post still waiting.
 */
package com.fentenia.slauncher.widget;

import android.view.View;

/**
 * A click on a view that is still to come; cancel() takes it back.
 */
public final class ClickTask implements Runnable {
    private final View view;
    private boolean cancelled;

    public ClickTask(View view) {
        this.view = view;
    }

    public void run() {
        if (!cancelled) {
            view.performClick();
        }
    }

    public void cancel() {
        // The flag is set first so that a run already taken from the queue does nothing;
        // removeCallbacks only drops posts still waiting.
        cancelled = true;
        view.removeCallbacks(this);
    }
}
