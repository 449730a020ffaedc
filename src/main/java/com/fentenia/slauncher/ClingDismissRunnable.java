/*
 * Hides a cling, starts a DismissClingSaveThread that records the dismissal under the given key,
 * and then runs the optional callback.
 */
package com.fentenia.slauncher;

final class ClingDismissRunnable implements Runnable {
    private final String key;
    private final Runnable callback;
    private final Cling cling;
    final Launcher launcher;

    ClingDismissRunnable(Launcher launcher, Cling cling, Runnable callback, String key) {
        this.launcher = launcher;
        this.cling = cling;
        this.callback = callback;
        this.key = key;
    }

    public final void run() {
        cling.hide();
        (new DismissClingSaveThread(this, "dismissClingThread", key)).start();
        if (callback != null) {
            callback.run();
        }
    }
}
