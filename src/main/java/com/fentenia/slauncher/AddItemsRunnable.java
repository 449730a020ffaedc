/*
 * Holds four lists (apps, widgets, folders and shortcuts) and hands them to Launcher.bindItems
 * when run, so the binding can be posted and carried out later.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

final class AddItemsRunnable implements Runnable {
    private final ArrayList apps;
    private final ArrayList widgets;
    private final ArrayList folders;
    private final ArrayList shortcuts;
    final Launcher launcher;


    AddItemsRunnable(Launcher launcher, ArrayList apps, ArrayList widgets, ArrayList folders, ArrayList shortcuts) {
        this.launcher = launcher;
        this.apps = apps;
        this.widgets = widgets;
        this.folders = folders;
        this.shortcuts = shortcuts;
    }

    public final void run() {
        launcher.bindItems(apps, widgets, folders, shortcuts);
    }
}
