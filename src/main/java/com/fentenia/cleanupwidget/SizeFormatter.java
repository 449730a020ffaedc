/*
 * Turns a byte count into a short memory label.
 */
package com.fentenia.cleanupwidget;

import java.util.Locale;

/**
 * Memory sizes for people: whole megabytes below one gigabyte, gigabytes with one decimal above.
 */
public final class SizeFormatter {
    public static String format(long bytes) {
        if (bytes < (1L << 30)) {
            // Shifting by 20 drops the remainder, so 536870912 bytes give "512 MB"; 1610612736
            // bytes give "1.5 GB" below.
            return (bytes >> 20) + " MB";
        }
        return String.format(Locale.US, "%.1f GB", bytes / (double) (1L << 30));
    }
}
