/*
 * When run, opens UninstallKKActivity if the captured package name is this app's own package or
 * one other fixed name. Any other name does nothing.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.desktop.UninstallKKActivity;

final class UninstallCheckRunnable implements Runnable {
    private final String packageName;

    final Launcher launcher;

    UninstallCheckRunnable(Launcher launcher1, String s) {
        launcher = launcher1;
        packageName = s;
    }

    public final void run() {
        if ("com.fentenia.slauncher".equals(packageName) || packageName.equals("com.kk.launcher")) {
            UninstallKKActivity.launch(launcher);
        }
    }
}
