package com.fentenia.slauncher;

import java.util.ArrayList;

/**
 * Passes the four lists to bindItems in the same order they were given to the constructor.
 */
final class AddItemsRunnable implements Runnable {
    private final ArrayList apps;
    private final ArrayList widgets;
    private final ArrayList folders;
    private final ArrayList shortcuts;
    final Launcher launcher;


    AddItemsRunnable(Launcher launcher1, ArrayList arraylist, ArrayList arraylist1, ArrayList arraylist2, ArrayList arraylist3) {
        launcher = launcher1;
        apps = arraylist;
        widgets = arraylist1;
        folders = arraylist2;
        shortcuts = arraylist3;
    }

    public final void run() {
        launcher.bindItems(apps, widgets, folders, shortcuts);
    }
}
