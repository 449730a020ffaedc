package com.fentenia.slauncher;

final class ClingDismissRunnable implements Runnable {
    private final String key;
    private final Runnable callback;
    private final Cling cling;
    final Launcher launcher;

    ClingDismissRunnable(Launcher launcher1, Cling cling1, Runnable runnable, String s) {
        launcher = launcher1;
        cling = cling1;
        callback = runnable;
        key = s;
    }

    public final void run() {
        cling.hide();
        (new DismissClingSaveThread(this, "dismissClingThread", key)).start();
        if (callback != null) {
            callback.run();
        }
    }
}
