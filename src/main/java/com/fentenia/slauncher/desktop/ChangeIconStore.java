package com.fentenia.slauncher.desktop;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;
import com.fentenia.slauncher.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stores replacement icons as PNG files under .changeicon, with a per-component reference in the
 * change_icon preferences.
 */
public final class ChangeIconStore {
    private static final String iconDir = AppStorage.getRootDir() + "/.changeicon";
    private static ChangeIconStore instance;
    private SharedPreferences prefs;

    private ChangeIconStore(final Context context) {
        this.prefs = context.getSharedPreferences("change_icon", Context.MODE_PRIVATE);
    }

    public static ChangeIconStore getInstance(final Context context) {
        if (instance == null) {
            instance = new ChangeIconStore(context);
        }
        return instance;
    }

    /**
     * Returns null when the package is null. Otherwise it creates the icon directory on first use.
     */
    private static File iconFile(final String s, final String s2) {
        File file;
        if (s == null) {
            file = null;
        } else {
            File file2;
            file2 = new File(iconDir);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            file2 = new File(file2, s2);
            file = file2;
        }
        return file;
    }

    /**
     * Current key format. Package "com.a" and class "Main" give "com.a_Main"; a null class gives
     * just the package.
     */
    private static String iconKey(String s, String str){
        String str2;
        if (str == null) {
            str2 = s;
        } else {
            str2 = s + "_" + str;
        }
        return str2;
    }

    public static Bitmap loadIcon(String s, String cls){
        return BitmapUtils.decodeFile(iconFile(s, iconKey(s, cls)).getAbsolutePath());
    }

    /**
     * Older key format with a colon, "com.a:Main". It is still read so older entries can be
     * migrated or removed.
     */
    private static String legacyKey(String s, String str){
        String str2;
        if (str == null) {
            str2 = s;
        } else {
            str2 = s + ":" + str;
        }
        return str2;
    }

    public static Bitmap loadLegacyIcon(String str, String str2){
        return BitmapUtils.decodeFile(iconFile(str, legacyKey(str, str2)).getAbsolutePath());
    }

    /**
     * PNG ignores the quality value. A null bitmap still leaves an empty file behind.
     */
    public static void saveIcon(Bitmap bitmap, String str, String str2) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(iconFile(str, iconKey(str, str2)));
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (Exception e) {} finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * A reference found under the old key is moved to the new key on first read, so the old entry
     * is read only once.
     */
    public final String getIconRef(final String s, final String s2) {
        String s3 = this.prefs.getString(legacyKey(s, s2), null);
        if (s3 != null) {
            this.prefs.edit().remove(legacyKey(s, s2)).commit();
            this.saveIconRef(s, s2, s3);
        } else {
            s3 = this.prefs.getString(iconKey(s, s2), null);
        }
        return s3;
    }

    /**
     * An empty package or class name is rejected, and nothing is stored.
     */
    public final boolean saveIconRef(final String s, final String s2, final String s3) {
        boolean commit;
        if (s.equals("") || s2.equals("")) {
            commit = false;
        } else {
            commit = this.prefs.edit().putString(iconKey(s, s2), s3).commit();
        }
        return commit;
    }

    /**
     * Clears the current entry first, and falls back to the old key only when no current file
     * exists. Returns true only if a file was deleted.
     */
    public final boolean removeIcon(String s, String str){
        boolean flag;
        prefs.edit().remove(iconKey(s, str)).commit();
        File file = iconFile(s, iconKey(s, str));
        if (file.exists()) {
            file.delete();
            flag = true;
        } else {
            prefs.edit().remove(legacyKey(s, str)).commit();
            File file2 = iconFile(s, legacyKey(s, str));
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
