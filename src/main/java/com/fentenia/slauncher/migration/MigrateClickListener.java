/*
 * Positive-button handler of the import dialog: each click starts a new MigrateTask for the chosen
 * launcher, passing no task parameters.
 */
package com.fentenia.slauncher.migration;

import android.content.DialogInterface;

final class MigrateClickListener implements DialogInterface.OnClickListener {
    final LauncherListView listView;
    private final LauncherInfo launcher;

    MigrateClickListener(LauncherListView listView2, LauncherInfo launcherInfo) {
        this.listView = listView2;
        this.launcher = launcherInfo;
    }

    public final void onClick(DialogInterface dialog, int which) {
        new MigrateTask(this.listView, this.launcher).execute(new Integer[0]);
    }
}
