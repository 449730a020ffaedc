/*
 * Defers one call to Launcher.bindAppsAndWidgets with the apps list, widgets list and animate flag
 * fixed at construction, so the call can be posted to run later.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

final class ListPairUpdateRunnable implements Runnable {
    private final ArrayList apps;
    private final ArrayList widgets;
    private final boolean animate;

    final Launcher launcher;

    ListPairUpdateRunnable(Launcher launcher, ArrayList apps, ArrayList widgets, boolean animate) {
        this.launcher = launcher;
        this.apps = apps;
        this.widgets = widgets;
        this.animate = animate;
    }

    public final void run() {
        launcher.bindAppsAndWidgets(apps, widgets, animate);
    }
}
