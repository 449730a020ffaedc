/*
 * Passes the list it was built with to Launcher.updateItems when run, so the update can be posted.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

final class ListUpdateRunnable implements Runnable {

    private final ArrayList items;

    final Launcher launcher;

    ListUpdateRunnable(Launcher launcher, ArrayList items) {
        this.launcher = launcher;
        this.items = items;
    }

    public final void run() {
        launcher.updateItems(items);
    }
}
