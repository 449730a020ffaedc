/*
 * Stores per-app replacement icons as PNG files in the hidden .changeicon folder under the storage
 * root, and keeps a string reference per app in the change_icon preferences. Files and preference
 * entries share one key, made of package and class joined by an underscore; an older key joins
 * them with a colon and is migrated or cleaned up when it is met.
 */
package com.fentenia.slauncher.desktop;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;
import com.fentenia.slauncher.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class ChangeIconStore {
    private static final String iconDir = AppStorage.getRootDir() + "/.changeicon";
    private static ChangeIconStore instance;
    private SharedPreferences prefs;

    private ChangeIconStore(final Context context) {
        this.prefs = context.getSharedPreferences("change_icon", Context.MODE_PRIVATE);
    }

    /**
     * The first context passed in fixes the preferences used for the life of the singleton.
     */
    public static ChangeIconStore getInstance(final Context context) {
        if (instance == null) {
            instance = new ChangeIconStore(context);
        }
        return instance;
    }

    private static File iconFile(final String packageName, final String fileName) {
        File file;
        // Returns null for a null package; otherwise creates the folder if needed and names the
        // file after the key.
        if (packageName == null) {
            file = null;
        } else {
            File file2;
            file2 = new File(iconDir);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            file2 = new File(file2, fileName);
            file = file2;
        }
        return file;
    }

    private static String iconKey(String packageName, String className){
        String key;
        if (className == null) {
            key = packageName;
        } else {
            // For package com.example.app and class Main the key is com.example.app_Main; with no
            // class it is the package alone.
            key = packageName + "_" + className;
        }
        return key;
    }

    public static Bitmap loadIcon(String packageName, String className){
        return BitmapUtils.decodeFile(iconFile(packageName, iconKey(packageName, className)).getAbsolutePath());
    }

    private static String legacyKey(String packageName, String className){
        String key;
        if (className == null) {
            key = packageName;
        } else {
            // The same example gives com.example.app:Main.
            key = packageName + ":" + className;
        }
        return key;
    }

    public static Bitmap loadLegacyIcon(String packageName, String className){
        return BitmapUtils.decodeFile(iconFile(packageName, legacyKey(packageName, className)).getAbsolutePath());
    }

    public static void saveIcon(Bitmap bitmap, String packageName, String className) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(iconFile(packageName, iconKey(packageName, className)));
            // The stream is opened first, so a null bitmap still creates or empties the file; all
            // failures are ignored.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (Exception e) {} finally {
            IoUtils.closeQuietly(fos);
        }
    }

    public final String getIconRef(final String packageName, final String className) {
        // A value under the legacy key is moved to the new key and returned; otherwise the new key
        // is read, giving null when absent.
        String title = this.prefs.getString(legacyKey(packageName, className), null);
        if (title != null) {
            this.prefs.edit().remove(legacyKey(packageName, className)).commit();
            this.saveIconRef(packageName, className, title);
        } else {
            title = this.prefs.getString(iconKey(packageName, className), null);
        }
        return title;
    }

    public final boolean saveIconRef(final String packageName, final String className, final String title) {
        boolean commit;
        // Empty package or class names are refused and nothing is stored.
        if (packageName.equals("") || className.equals("")) {
            commit = false;
        } else {
            commit = this.prefs.edit().putString(iconKey(packageName, className), title).commit();
        }
        return commit;
    }

    public final boolean removeIcon(String packageName, String className){
        boolean flag;
        prefs.edit().remove(iconKey(packageName, className)).commit();
        File file = iconFile(packageName, iconKey(packageName, className));
        // Returns true only if a file was deleted; the legacy entry and file are checked only when
        // no new-style file exists.
        if (file.exists()) {
            file.delete();
            flag = true;
        } else {
            prefs.edit().remove(legacyKey(packageName, className)).commit();
            File file2 = iconFile(packageName, legacyKey(packageName, className));
            if (file2.exists()) {
                file2.delete();
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }
}
