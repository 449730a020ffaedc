package com.fentenia.slauncher.setting.pref;

/**
 * Holds only the activity; each run refreshes its summaries.
 */
final class RefreshRunnable implements Runnable {
    final GestureAndButtonsPrefActivity activity;

    RefreshRunnable(GestureAndButtonsPrefActivity that) {
        this.activity = that;
    }

    @Override
    public final void run() {
        this.activity.updateSummaries();
    }
}
