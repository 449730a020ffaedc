/*
 * Gathers the fonts offered for the launcher's labels and turns a stored font choice into a
 * Typeface. start runs a storage scan on a FontScanThread and reports progress to the caller's
 * handler. Unless cancel was called, the scan replaces the shared scannedFonts list when it ends.
 * loadFonts builds its list once from three fixed families, the font files in /system/fonts and
 * scannedFonts, and caches it until reset, so a newly finished scan shows only after reset.
 * getTypeface and getTypefaceStyle split the font setting into fields and pass them to
 * loadTypeface and parseStyle.
 */
package com.fentenia.slauncher.font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import java.io.File;
import java.util.ArrayList;

/**
 * The fonts that the font preference offers: the system's font families, the font files of the
 * system and the font files that the font scan found on the storage.
 */
public class FontHelper {
    public static final int SOURCE_FAMILY = 0;
    public static final int SOURCE_FILE = 1;
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace"};

    private static FontHelper instance;
    private static ArrayList fonts;
    /** Font files found by the last finished scan. */
    private static final ArrayList<String> scannedFonts = new ArrayList<String>();
    /**
     * Volatile because cancel sets it on the caller's thread while the scan thread reads it.
     */
    private volatile boolean cancelled;

    public static synchronized FontHelper getInstance() {
        if (instance == null) {
            instance = new FontHelper();
        }
        return instance;
    }

    /**
     * Scans the storage for font files on a new thread. The handler gets a ProgressMessage in
     * every message: arg1 1 with the folder being scanned, 2 with the number of fonts found so
     * far, 3 at the end (success unless cancelled).
     */
    public void start(Context context, Handler handler) {
        // Cleared so that a new scan runs even after an earlier cancel.
        cancelled = false;
        new FontScanThread(this, handler).start();
    }

    public void cancel() {
        cancelled = true;
    }

    void scan(Handler handler) {
        ArrayList<String> found = new ArrayList<String>();
        scanFolder(Environment.getExternalStorageDirectory(), found, handler);
        // A cancelled scan may be partial, so it leaves the previous results in place.
        if (!cancelled) {
            synchronized (scannedFonts) {
                scannedFonts.clear();
                scannedFonts.addAll(found);
            }
        }
        // The final report carries the count found so far even when the scan was cancelled.
        report(handler, 3, null, found.size(), !cancelled);
    }

    private void scanFolder(File folder, ArrayList<String> found, Handler handler) {
        File[] files = folder.listFiles();
        // An unreadable path gives null and is skipped. After cancel, no new folder is entered,
        // but files left in folders already open are still checked.
        if (files == null || cancelled) {
            return;
        }
        // One code-1 message for each folder entered, sent before its files are read.
        report(handler, 1, folder.getPath(), found.size(), false);
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file, found, handler);
            } else if (isFontFile(file)) {
                found.add(file.getPath());
                report(handler, 2, null, found.size(), false);
            }
        }
    }

    private static void report(Handler handler, int code, CharSequence text, int count, boolean success) {
        ProgressMessage progress = new ProgressMessage();
        progress.text = text;
        progress.count = count;
        progress.success = success;
        Message message = handler.obtainMessage();
        message.arg1 = code;
        message.obj = progress;
        // Sent from the scan thread; the handler delivers the message on its own looper.
        handler.sendMessage(message);
    }

    private static boolean isFontFile(File file) {
        // Lower-cased first, so FONT.TTF matches too.
        String name = file.getName().toLowerCase();
        return name.endsWith(".ttf") || name.endsWith(".otf");
    }

    /**
     * Makes the next loadFonts read the fonts again.
     */
    public static void reset() {
        fonts = null;
    }

    /**
     * The font list, FontInfo elements, the system families first.
     */
    public static ArrayList loadFonts(Context context) {
        // Built only while the cache is empty; later calls return the same list object.
        if (fonts == null) {
            ArrayList list = new ArrayList();
            for (String family : FAMILIES) {
                // Families have no path, and their name and family are the same string.
                list.add(new FontInfo(family, SOURCE_FAMILY, "Normal", "", family, ""));
            }
            File[] systemFonts = new File("/system/fonts").listFiles();
            if (systemFonts != null) {
                for (File file : systemFonts) {
                    if (isFontFile(file)) {
                        list.add(fileFont(file.getPath()));
                    }
                }
            }
            // Locked so that a finishing scan can't replace the list while it is being copied.
            synchronized (scannedFonts) {
                for (String path : scannedFonts) {
                    list.add(fileFont(path));
                }
            }
            fonts = list;
        }
        return fonts;
    }

    private static FontInfo fileFont(String path) {
        String name = new File(path).getName();
        // Drops the extension, so /sdcard/fonts/MyFont.ttf gives MyFont.
        name = name.substring(0, name.lastIndexOf('.'));
        return new FontInfo(name, SOURCE_FILE, "Normal", path, name, "");
    }

    /**
     * The typeface of one font, or null when it can't be loaded.
     */
    public static Typeface loadTypeface(Context context, int source, String styleName, String path, String family, String packageName, PackageManager packageManager) {
        try {
            if (source == SOURCE_FILE) {
                return Typeface.createFromFile(path);
            }
            // Any source other than SOURCE_FILE is treated as a family name. Any exception from
            // either create call gives null.
            return Typeface.create(family, parseStyle(styleName));
        } catch (Exception e) {
            return null;
        }
    }

    /** "Bold", "Italic" or "Bold Italic" give their Typeface style; anything else NORMAL. */
    public static int parseStyle(String styleName) {
        // Null counts as empty. The substring match ignores case, so "Bold Italic" gives BOLD |
        // ITALIC, which is 3.
        String style = styleName == null ? "" : styleName.toLowerCase();
        int result = Typeface.NORMAL;
        if (style.contains("bold")) {
            result |= Typeface.BOLD;
        }
        if (style.contains("italic")) {
            result |= Typeface.ITALIC;
        }
        return result;
    }

    /**
     * The font chosen in the settings for the launcher's labels (FontInfo.getValue's fields:
     * name;style;family;path;package;source), or null to keep the default font.
     */
    public static Typeface getTypeface(Context context) {
        String[] fields = fontFields(context);
        // An empty or missing setting gives no fields and keeps the default font. parseInt throws
        // if the last field is not a number.
        if (fields.length < 6) {
            return null;
        }
        // Field 5 is the source, 1 the style, 3 the path, 2 the family and 4 the package.
        return loadTypeface(context, Integer.parseInt(fields[5]), fields[1], fields[3], fields[2], fields[4], context.getPackageManager());
    }

    public static int getTypefaceStyle(Context context) {
        String[] fields = fontFields(context);
        // The style is field 1; with no fields the result is NORMAL.
        return parseStyle(fields.length > 1 ? fields[1] : null);
    }

    private static String[] fontFields(Context context) {
        String setting = SettingsStore.getFontSetting(context);
        // Limit -1 keeps trailing empty fields, so "sans-serif;Normal;sans-serif;;;0" still splits
        // into six fields.
        return setting == null || setting.isEmpty() ? new String[0] : setting.split(";", -1);
    }
}
