package com.fentenia.slauncher;

import java.util.ArrayList;

final class AddItemsByRangeRunnable implements Runnable {
    private final ArrayList items;
    private final int start;
    private final int end;
    private final boolean animate;

    final Launcher launcher;

    AddItemsByRangeRunnable(Launcher launcher1, ArrayList arraylist, int i, int j, boolean flag) {
        launcher = launcher1;
        items = arraylist;
        start = i;
        end = j;
        animate = flag;
    }

    public final void run() {
        // The range is passed unchanged; nothing here checks it against the list size.
        launcher.bindItemsInRange(items, start, end, animate);
    }
}
