/*
 * Stores the drawer order in one SQLite table through SQLiteOpenHelper, which creates the table on
 * first open. Every getInstance call builds a new helper. Each data method opens the database,
 * runs one query, insert or update, then closes the helper again, so no connection is held between
 * calls. loadAll returns the rows as ItemEntry objects sorted by position. update rewrites key,
 * title and position of the row whose _id matches the entry's id.
 */
package com.fentenia.slauncher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own drawer order: one row per app (table items: _id, key, title, position).
 */
public final class ItemDatabase extends SQLiteOpenHelper {
    private ItemDatabase(Context context) {
        super(context, "app_order.db", null, 1);
    }

    /**
     * Each call opens the database afresh.
     */
    public static ItemDatabase getInstance(Context context) {
        return new ItemDatabase(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, key TEXT, title TEXT, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ItemEntry> loadAll() {
        ArrayList<ItemEntry> entries = new ArrayList<ItemEntry>();
        // All columns, ordered by position ascending.
        Cursor c = getReadableDatabase().query("items", null, null, null, null, null, "position");
        try {
            while (c.moveToNext()) {
                ItemEntry entry = new ItemEntry();
                entry.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                entry.key = c.getString(c.getColumnIndexOrThrow("key"));
                entry.title = c.getString(c.getColumnIndexOrThrow("title"));
                entry.position = c.getInt(c.getColumnIndexOrThrow("position"));
                entries.add(entry);
            }
        } finally {
            c.close();
            // Closes the helper after the cursor, inside finally, so both are released even when
            // reading a row throws.
            close();
        }
        return entries;
    }

    /**
     * Stores a new row; the entry takes the row's id, so a later update finds it.
     */
    public void insert(ItemEntry entry) {
        // SQLiteDatabase.insert returns -1 when the row can't be stored, and that -1 then becomes
        // the entry's id.
        entry.id = (int) getWritableDatabase().insert("items", null, values(entry));
        close();
    }

    /**
     * Stores a new row under the given id; the row id, or -1 when it can't be stored.
     */
    public long insertAt(ItemEntry entry, int id) {
        ContentValues values = values(entry);
        // An explicit _id. If that id is already taken, insert fails and returns -1.
        values.put("_id", id);
        long rowId = getWritableDatabase().insert("items", null, values);
        close();
        return rowId;
    }

    public void update(ItemEntry entry) {
        // Matches by id alone; an id with no row changes nothing.
        getWritableDatabase().update("items", values(entry), "_id=?", new String[] {String.valueOf(entry.id)});
        close();
    }

    /**
     * Leaves _id out, so insert lets SQLite choose it and update never changes it.
     */
    private static ContentValues values(ItemEntry entry) {
        ContentValues values = new ContentValues();
        values.put("key", entry.key);
        values.put("title", entry.title);
        values.put("position", entry.position);
        return values;
    }
}
