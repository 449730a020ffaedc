package com.fentenia.slauncher;

final class ItemBindRunnable implements Runnable {
    private final PendingItemInfo item;

    final Launcher launcher;

    ItemBindRunnable(Launcher launcher1, PendingItemInfo pendingiteminfo) {
        launcher = launcher1;
        item = pendingiteminfo;
    }

    /**
     * Binds the single stored pending item when posted.
     */
    public final void run() {
        launcher.bindPendingItem(item);
    }
}
