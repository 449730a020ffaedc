/*
 * Writes one info line to the Android log under the tag EventLogger, joining category, action and
 * label with slashes; for example, a null label gives Install/referrer/null.
 */
package com.fentenia.slauncher.util;

import android.util.Log;

/**
 * Usage events of the launcher (category, action, label), written to the log.
 */
public final class EventLogger {
    public static void logEvent(String category, String action, String label) {
        Log.i("EventLogger", category + "/" + action + "/" + label);
    }
}
