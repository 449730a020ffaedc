/*
 * Sends a debug line to logcat and, while fileLogging is set, also to DebugLog as "tag: message".
 * A failing file write is only logged as a warning and never reaches the caller.
 */
package com.fentenia.slauncher.util;

import android.util.Log;

import com.fentenia.slauncher.c.DebugLog;

/**
 * Debug logging; while the debug log is on, each line goes to its file too.
 */
public final class Slog {
    public static boolean fileLogging;

    public static void log(String tag, String message) {
        Log.d(tag, message);
        if (fileLogging) {
            try {
                DebugLog.log(tag + ": " + message);
            } catch (Exception e) {
                Log.w("Slog", e);
            }
        }
    }
}
