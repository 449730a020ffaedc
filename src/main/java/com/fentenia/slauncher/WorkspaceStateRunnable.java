/*
 * Calls Launcher.updateWorkspaceState with the boolean fixed at construction, so the update can be
 * posted.
 */
package com.fentenia.slauncher;

final class WorkspaceStateRunnable implements Runnable {
    private final boolean value;
    final Launcher launcher;

    WorkspaceStateRunnable(Launcher launcher1, boolean flag) {
        launcher = launcher1;
        value = flag;
    }

    public final void run() {
        launcher.updateWorkspaceState(value);
    }
}
