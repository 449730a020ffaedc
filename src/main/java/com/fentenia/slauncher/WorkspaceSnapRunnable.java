/*
 * Snaps the workspace to the stored page, then posts the callback after Launcher.snapDelay.
 * Without a workspace, neither step happens.
 */
package com.fentenia.slauncher;

final class WorkspaceSnapRunnable implements Runnable {
    private final int page;
    private final Runnable callback;

    final Launcher launcher;


    WorkspaceSnapRunnable(Launcher launcher1, int i, Runnable runnable) {
        launcher = launcher1;
        page = i;
        callback = runnable;
    }

    public final void run() {
        if (Launcher.workspace != null) {
            Launcher.workspace.snapToPage(page);
            Launcher.workspace.postDelayed(callback, Launcher.snapDelay);
        }
    }
}
