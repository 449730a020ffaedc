/*
 * Closes any Closeable while swallowing every exception, so it can sit in a finally block without
 * replacing the error already in flight; null is skipped.
 */
package com.fentenia.slauncher.util;

import java.io.Closeable;

/**
 * Closes streams and readers, ignoring a null one and any error on close.
 */
public final class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
