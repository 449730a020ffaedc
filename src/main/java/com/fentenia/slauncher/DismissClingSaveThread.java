/*
 * Writes true under a cling's key to the launcher's shared preferences on its own thread. It
 * reaches the preferences through the ClingDismissRunnable that started it.
 */
package com.fentenia.slauncher;

import android.content.SharedPreferences;

final class DismissClingSaveThread extends Thread {
    final ClingDismissRunnable owner;
    private final String key;

    DismissClingSaveThread(ClingDismissRunnable owner, String threadName, String key) {
        super(threadName);
        this.owner = owner;
        this.key = key;
    }

    public final void run() {
        SharedPreferences.Editor editor = owner.launcher.sharedPrefs.edit();
        editor.putBoolean(key, true);
        // commit blocks until the write finishes, here on this thread rather than the caller's.
        editor.commit();
    }
}
