package com.fentenia.slauncher.setting.pref;

/**
 * Holds only the activity; each run invokes the same static hook on it.
 */
final class RefreshRunnable implements Runnable {
    final GestureAndButtonsPrefActivity activity;

    RefreshRunnable(GestureAndButtonsPrefActivity that) {
        this.activity = that;
    }

    @Override
    public final void run() {
        GestureAndButtonsPrefActivity.access$2400(this.activity);
    }
}
