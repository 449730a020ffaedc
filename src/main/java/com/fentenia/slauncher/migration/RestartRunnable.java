/*
 * Dismisses the MigrateTask's progress dialog, then kills this app's own process, so no in-memory
 * state from before the import survives.
 */
package com.fentenia.slauncher.migration;

import android.os.Process;

import com.fentenia.slauncher.util.DialogUtils;

final class RestartRunnable implements Runnable {
    final MigrateTask task;

    RestartRunnable(MigrateTask task2) {
        this.task = task2;
    }

    public final void run() {
        DialogUtils.dismiss(this.task.progressDialog);
        Process.killProcess(Process.myPid());
    }
}
