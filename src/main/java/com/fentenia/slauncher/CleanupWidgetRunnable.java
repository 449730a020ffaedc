/*
 * Refreshes StorageInfo, with the launcher as context, each time it runs, so the refresh can be
 * posted or scheduled.
 */
package com.fentenia.slauncher;

import com.fentenia.cleanupwidget.StorageInfo;

final class CleanupWidgetRunnable implements Runnable {
    final Launcher launcher;

    CleanupWidgetRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        StorageInfo.refresh(launcher);
    }
}
