package com.fentenia.slauncher;

import java.util.HashMap;

final class ApplyMapRunnable implements Runnable {
    private final HashMap values;

    final Launcher launcher;

    ApplyMapRunnable(Launcher launcher1, HashMap hashmap) {
        launcher = launcher1;
        values = hashmap;
    }

    /**
     * Passes the map itself, not a copy, to bindItemMap.
     */
    public final void run() {
        launcher.bindItemMap(values);
    }
}
