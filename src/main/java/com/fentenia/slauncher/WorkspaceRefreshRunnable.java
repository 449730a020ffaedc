/*
 * Calls refresh(false) on the static workspace when run, so the workspace must already be set.
 */
package com.fentenia.slauncher;

final class WorkspaceRefreshRunnable implements Runnable {
    final Launcher launcher;

    WorkspaceRefreshRunnable(Launcher launcher1) {
        launcher = launcher1;
    }

    public final void run() {
        Launcher.workspace.refresh(false);
    }
}
