package com.fentenia.slauncher;

final class ItemBindAltRunnable implements Runnable  {
    private final PendingItemInfo item;
    final Launcher launcher;


    ItemBindAltRunnable(Launcher launcher1, PendingItemInfo pendingiteminfo) {
        launcher = launcher1;
        item = pendingiteminfo;
    }

    /**
     * Makes the same call as ItemBindRunnable: it binds the stored pending item.
     */
    public final void run() {
        launcher.bindPendingItem(item);
    }
}
