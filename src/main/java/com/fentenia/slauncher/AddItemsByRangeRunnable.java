/*
 * Defers a call to Launcher.bindItemsInRange, passing the item list, the start and end bounds and
 * the animate flag fixed at construction whenever the runnable is run.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

final class AddItemsByRangeRunnable implements Runnable {
    private final ArrayList items;
    private final int start;
    private final int end;
    private final boolean animate;

    final Launcher launcher;

    AddItemsByRangeRunnable(Launcher launcher, ArrayList items, int start, int end, boolean animate) {
        this.launcher = launcher;
        this.items = items;
        this.start = start;
        this.end = end;
        this.animate = animate;
    }

    public final void run() {
        launcher.bindItemsInRange(items, start, end, animate);
    }
}
