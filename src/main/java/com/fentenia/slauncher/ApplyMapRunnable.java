/*
 * Defers one call to Launcher.bindItemMap, passing the map given at construction, so the binding
 * can be posted to run later.
 */
package com.fentenia.slauncher;

import java.util.HashMap;

final class ApplyMapRunnable implements Runnable {
    private final HashMap values;

    final Launcher launcher;

    ApplyMapRunnable(Launcher launcher, HashMap values) {
        this.launcher = launcher;
        this.values = values;
    }

    public final void run() {
        launcher.bindItemMap(values);
    }
}
