/*
 * Runnable that finishes the launcher's pending task if one exists and does nothing when there is
 * none.
 */
package com.fentenia.slauncher;

final class LauncherTaskFinisher implements Runnable {
    final Workspace workspace;

    LauncherTaskFinisher(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        if (Workspace.launcher.getPendingTask() != null)
            Workspace.launcher.getPendingTask().finish();
    }
}
