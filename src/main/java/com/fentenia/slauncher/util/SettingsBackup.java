/*
 * Saves and restores the whole default SharedPreferences as backup files in the launcher's storage
 * folder. save serializes a HashMap copy of every entry with Java object serialization, so each
 * value keeps its boxed type. restore reads that map back, wipes the current settings and writes
 * each entry with the put method matching its type. list and delete work on the same folder, so
 * list returns what save wrote there along with any other plain file in it.
 */
package com.fentenia.slauncher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Backups of the settings: files under the storage folder holding every setting with its type.
 */
public final class SettingsBackup {
    public static void save(Context context, String name) throws IOException {
        File file = new File(AppStorage.getRootDir(), name);
        // Creates the folder, and any subfolder given in name, before the stream opens; without
        // it, FileOutputStream would throw for a missing folder.
        file.getParentFile().mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            // getAll's map is copied into a HashMap, a Serializable type, before writing. The
            // stream is closed even when writing fails, and the IOException still reaches the
            // caller.
            out.writeObject(new HashMap(PreferenceManager.getDefaultSharedPreferences(context).getAll()));
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Replaces every setting with the ones of the backup at path.
     */
    public static void restore(Context context, String path) throws IOException, ClassNotFoundException {
        Map<String, ?> settings;
        // The file is read and closed completely before any setting is touched, so an unreadable
        // or wrongly formatted file throws here and leaves the current settings as they were.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
        try {
            settings = (Map<String, ?>) in.readObject();
        } finally {
            IoUtils.closeQuietly(in);
        }
        // Calling clear() on the same editor drops keys that are absent from the backup. On commit
        // the clear is applied before the puts, so the result holds exactly the backup's entries.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit().clear();
        for (Map.Entry<String, ?> entry : settings.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Set) {
                // A Set is taken to be the string set that getAll returns for values stored with
                // putStringSet.
                editor.putStringSet(entry.getKey(), (Set<String>) value);
            } else {
                editor.putString(entry.getKey(), (String) value);
            }
        }
        // commit writes synchronously, so the restored settings are on disk by the time restore
        // returns.
        editor.commit();
    }

    public static boolean delete(String path) {
        // Takes a full path, unlike save, which takes a name under the storage folder. A null path
        // or a failed delete gives false.
        return AppStorage.deleteFile(path);
    }

    /** The names of the backups, the files directly under the storage folder. */
    public static ArrayList<String> list() {
        ArrayList<String> names = new ArrayList<String>();
        // listFiles returns null when the folder doesn't exist yet, which gives an empty list;
        // subfolders are skipped.
        File[] files = new File(AppStorage.getRootDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
