package com.fentenia.slauncher;

import android.content.SharedPreferences;

final class DismissClingSaveThread extends Thread {
    final ClingDismissRunnable owner;
    private final String key;

    DismissClingSaveThread(ClingDismissRunnable d, String threadName, String s1) {
        super(threadName);
        owner = d;
        key = s1;
    }

    public final void run() {
        SharedPreferences.Editor editor = owner.launcher.sharedPrefs.edit();
        editor.putBoolean(key, true);
        // commit writes synchronously, which is acceptable here because this runs on a background
        // thread.
        editor.commit();
    }
}
