/*
 * Delayed follow-up to an uninstall request: when the package matches one of two hard-coded
 * package names it opens the uninstall screen from the desktop package. Any other package,
 * including null, does nothing.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.desktop.UninstallKKActivity;

final class UninstallKkTask implements Runnable {
    final WorkspaceItemActionListener handler;
    private final String packageName;

    UninstallKkTask(WorkspaceItemActionListener handler, String packageName) {
        this.handler = handler;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        if ("com.fentenia.slauncher".equals(this.packageName) || "com.kk.launcher".equals(this.packageName))
            UninstallKKActivity.launch(Workspace.launcher);
    }
}
