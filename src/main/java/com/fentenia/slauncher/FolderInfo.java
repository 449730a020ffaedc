/*
 * The item behind a folder. Its title and, through ItemInfo, its other fields are written to the
 * item row. Its apps live in contents.
 */
package com.fentenia.slauncher;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A folder of apps (itemType 2); its apps are rows whose container is the folder's id.
 */
public class FolderInfo extends ItemInfo {
    public final ArrayList<ShortcutInfo2> contents = new ArrayList<ShortcutInfo2>();

    public FolderInfo() {
        // Every FolderInfo starts with itemType 2, set here before any field is read from a row.
        itemType = 2;
    }

    // ---- desktop folders ----
    /** The icon the user gave the folder (iconType 2 in its row). */
    boolean hasCustomIcon;
    Bitmap customIcon;

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // A folder without a title is stored with a null title, not with an empty string.
        values.put("title", title != null ? title.toString() : null);
    }
}
