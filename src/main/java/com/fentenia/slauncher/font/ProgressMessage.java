/*
 * A plain data object that FontHelper fills and sends as a Message's obj.
 */
package com.fentenia.slauncher.font;

/**
 * What the font scan reports to its handler: the place it scans (code 1), the fonts found so far
 * (code 2) and, at the end (code 3), whether it ran to the end.
 */
public final class ProgressMessage {
    public CharSequence text;
    /**
     * Fonts found so far.
     */
    public int count;
    public boolean success;
}
