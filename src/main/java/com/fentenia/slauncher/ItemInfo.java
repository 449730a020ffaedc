/*
 * Base record for desktop, hotseat and folder items. It carries position fields that start with
 * unplaced values and writes them into ContentValues for the database. bitmapToBytes turns an icon
 * into PNG bytes for storage.
 */
package com.fentenia.slauncher;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One row of the favorites table: where an item sits (container, screen, cell, span) and what it
 * is (itemType 0 app, 1 shortcut, 2 folder, 4 app widget, 5 custom widget).
 */
public class ItemInfo {
    /**
     * Starts at -1; nothing in this class assigns it.
     */
    public long id = -1;
    public int itemType;
    /** -100 the desktop, -101 the hotseat, or the id of a folder. */
    public long container = -1;
    /**
     * screen, cellX and cellY start at -1 until the item is placed, and the span starts at one
     * cell by one.
     */
    public long screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;

    public Intent getIntent() {
        // The base item has no intent; Launcher.createItemDialog then shows an empty message.
        return null;
    }

    /**
     * Writes the position columns; subclasses add their own.
     */
    void onAddToDatabase(ContentValues values) {
        // id and title are not written here.
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The initial capacity is the uncompressed ARGB size, width x height x 4: for 96x96 that
        // is 36864 bytes, usually more than the PNG needs.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screen
                + " cell(" + cellX + "," + cellY + ") span(" + spanX + "," + spanY + "))";
    }
}
