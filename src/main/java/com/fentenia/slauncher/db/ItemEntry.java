/*
 * A plain holder that ItemDatabase fills from one row and writes back to one row.
 */
package com.fentenia.slauncher.db;

/**
 * One app in the user's own drawer order: its component (key), title and place.
 */
public class ItemEntry {
    public int id;
    public String key;
    public String title;
    public int position;
}
