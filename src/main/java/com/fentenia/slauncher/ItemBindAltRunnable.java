/*
 * Defers a call to Launcher.bindPendingItem with the pending item captured at construction, the
 * same call ItemBindRunnable makes.
 */
package com.fentenia.slauncher;

final class ItemBindAltRunnable implements Runnable  {
    private final PendingItemInfo item;
    final Launcher launcher;


    ItemBindAltRunnable(Launcher launcher, PendingItemInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    public final void run() {
        launcher.bindPendingItem(item);
    }
}
