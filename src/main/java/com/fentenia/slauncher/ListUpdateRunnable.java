package com.fentenia.slauncher;

import java.util.ArrayList;

final class ListUpdateRunnable implements Runnable {

    private final ArrayList items;

    final Launcher launcher;

    ListUpdateRunnable(Launcher launcher1, ArrayList arraylist) {
        launcher = launcher1;
        items = arraylist;
    }

    /**
     * Hands the same list, not a copy, to updateItems.
     */
    public final void run() {
        launcher.updateItems(items);
    }
}
