/*
 * Runnable that asks the workspace to lay out its pages again when it runs.
 */
package com.fentenia.slauncher;

final class WorkspaceRelayoutTask implements Runnable {
    final Workspace workspace;

    WorkspaceRelayoutTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        this.workspace.relayoutPages();
    }
}
