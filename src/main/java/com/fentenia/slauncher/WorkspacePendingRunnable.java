/*
 * Runnable that applies the workspace's pending update only when the workspace flags one;
 * otherwise it does nothing.
 */
package com.fentenia.slauncher;

final class WorkspacePendingRunnable implements Runnable {
    final Workspace workspace;

    WorkspacePendingRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        if (this.workspace.hasPendingUpdate)
            this.workspace.applyPendingUpdate();
    }
}
