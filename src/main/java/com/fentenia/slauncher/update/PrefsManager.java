/*
 * Wraps the launcher's default SharedPreferences for the notices and the information center:
 * callers get a wrapper from getInstance and read or write through getPreferences.
 */
package com.fentenia.slauncher.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The stored state of the notices and the information center, kept in the launcher's one
 * preferences store (the default SharedPreferences).
 */
final class PrefsManager {
    private final SharedPreferences preferences;

    private PrefsManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Builds a new wrapper on every call rather than caching one. Every wrapper reads the same
     * default store, so a value written through one is seen through the others.
     */
    static PrefsManager getInstance(Context context) {
        return new PrefsManager(context);
    }

    SharedPreferences getPreferences() {
        return preferences;
    }
}
