/*
 * Holds one pending item and passes it to Launcher.bindPendingItem when run, so the bind can be
 * posted.
 */
package com.fentenia.slauncher;

final class ItemBindRunnable implements Runnable {
    private final PendingItemInfo item;

    final Launcher launcher;

    ItemBindRunnable(Launcher launcher, PendingItemInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    public final void run() {
        launcher.bindPendingItem(item);
    }
}
