/*
 * Calls Launcher.finishBindingItems when run, so the end of item binding can be posted as a
 * separate step.
 */
package com.fentenia.slauncher;

final class FinishLoadRunnable implements Runnable  {
    final Launcher launcher;


    FinishLoadRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        launcher.finishBindingItems();
    }
}
