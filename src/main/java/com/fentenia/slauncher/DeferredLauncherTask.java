/*
 * Calls the static Launcher.access$6000() each time it runs and holds no state of its own.
 */
package com.fentenia.slauncher;

final class DeferredLauncherTask implements Runnable {
    public final void run() {
        Launcher.access$6000();
    }
}
