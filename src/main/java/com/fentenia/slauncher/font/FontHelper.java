package com.fentenia.slauncher.font;

import android.content.Context;
import android.graphics.Typeface;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import java.io.File;

/**
 * The font chosen in the settings for the launcher's labels. The setting holds the font's fields
 * separated by ";", its name and its style first (see FontListPreference).
 */
public class FontHelper {
    /**
     * The chosen typeface, or null to keep the default font. A field naming a font file that
     * exists loads that file; otherwise the name is taken as a font family.
     */
    public static Typeface getTypeface(Context context) {
        String setting = SettingsStore.getFontSetting(context);
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        String[] fields = setting.split(";");
        for (String field : fields) {
            if (new File(field).isFile()) {
                return Typeface.createFromFile(field);
            }
        }
        return Typeface.create(fields[0], Typeface.NORMAL);
    }

    /** The style named in the setting's second field, e.g. "Bold Italic"; NORMAL otherwise. */
    public static int getTypefaceStyle(Context context) {
        String setting = SettingsStore.getFontSetting(context);
        String[] fields = setting == null ? new String[0] : setting.split(";");
        String style = fields.length > 1 ? fields[1].toLowerCase() : "";
        int result = Typeface.NORMAL;
        if (style.contains("bold")) {
            result |= Typeface.BOLD;
        }
        if (style.contains("italic")) {
            result |= Typeface.ITALIC;
        }
        return result;
    }
}
