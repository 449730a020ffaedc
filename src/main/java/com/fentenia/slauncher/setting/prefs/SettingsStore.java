package com.fentenia.slauncher.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The launcher's settings, all kept in the default SharedPreferences, so that the preference
 * screens and the code read and write the same values.
 */
public class SettingsStore {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getGridRows(Context context) {
        return getInt(context, "pref_grid_rows", 5);
    }

    public static void setGridRows(Context context, int rows) {
        putInt(context, "pref_grid_rows", rows);
    }

    public static int getGridColumns(Context context) {
        return getInt(context, "pref_grid_columns", 4);
    }

    public static void setGridColumns(Context context, int columns) {
        putInt(context, "pref_grid_columns", columns);
    }

    public static boolean isSessionFlagSet(Context context) {
        return prefs(context).getBoolean("session_flag", false);
    }

    public static void setSessionFlag(Context context, boolean set) {
        prefs(context).edit().putBoolean("session_flag", set).commit();
    }

    // ---- the settings screen (LauncherSetting): the grids, the sliders, the font, the list
    // option, the browser trial and the reset ----
    public static int getLandscapeGridRows(Context context) {
        return getInt(context, "pref_landscape_grid_rows", 4);
    }

    public static void setLandscapeGridRows(Context context, int rows) {
        putInt(context, "pref_landscape_grid_rows", rows);
    }

    public static int getLandscapeGridColumns(Context context) {
        return getInt(context, "pref_landscape_grid_columns", 6);
    }

    public static void setLandscapeGridColumns(Context context, int columns) {
        putInt(context, "pref_landscape_grid_columns", columns);
    }

    public static int getPageRows(Context context) {
        return getInt(context, "pref_page_rows", 5);
    }

    public static void setPageRows(Context context, int rows) {
        putInt(context, "pref_page_rows", rows);
    }

    public static int getPageColumns(Context context) {
        return getInt(context, "pref_page_columns", 4);
    }

    public static void setPageColumns(Context context, int columns) {
        putInt(context, "pref_page_columns", columns);
    }

    public static int getFolderRows(Context context) {
        return getInt(context, "pref_folder_rows", 4);
    }

    public static void setFolderRows(Context context, int rows) {
        putInt(context, "pref_folder_rows", rows);
    }

    public static int getFolderColumns(Context context) {
        return getInt(context, "pref_folder_columns", 3);
    }

    public static void setFolderColumns(Context context, int columns) {
        putInt(context, "pref_folder_columns", columns);
    }

    private static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    private static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    /** The drawer's background alpha, 0..255. */
    public static int getTabAlpha(Context context) {
        return getInt(context, "pref_drawer_tab_alpha", 204);
    }

    /** The brightness slider stores 255 minus its position: the drawer's background alpha. */
    public static void setBrightness(Context context, int alpha) {
        putInt(context, "pref_drawer_tab_alpha", alpha);
    }

    /** The icon scale of the single scale slider, 0.5 to 1.5. */
    public static float getIconScale(Context context) {
        return getFloat(context, "pref_icon_scale", 1f);
    }

    public static void setScale(Context context, float scale) {
        putFloat(context, "pref_icon_scale", scale);
    }

    /** The first of the three scales, the desktop's. */
    public static float getDesktopIconScale(Context context) {
        return getFloat(context, "pref_first_scale", 1f);
    }

    public static void setFirstScale(Context context, float scale) {
        putFloat(context, "pref_first_scale", scale);
    }

    public static float getSecondScale(Context context) {
        return getFloat(context, "pref_second_scale", 1f);
    }

    public static void setSecondScale(Context context, float scale) {
        putFloat(context, "pref_second_scale", scale);
    }

    public static float getThirdScale(Context context) {
        return getFloat(context, "pref_third_scale", 1f);
    }

    public static void setThirdScale(Context context, float scale) {
        putFloat(context, "pref_third_scale", scale);
    }

    /** 0 to 1. */
    public static float getFirstRatio(Context context) {
        return getFloat(context, "pref_first_ratio", 0f);
    }

    public static void setFirstRatio(Context context, float ratio) {
        putFloat(context, "pref_first_ratio", ratio);
    }

    public static float getSecondRatio(Context context) {
        return getFloat(context, "pref_second_ratio", 0f);
    }

    public static void setSecondRatio(Context context, float ratio) {
        putFloat(context, "pref_second_ratio", ratio);
    }

    public static float getThirdRatio(Context context) {
        return getFloat(context, "pref_third_ratio", 0f);
    }

    public static void setThirdRatio(Context context, float ratio) {
        putFloat(context, "pref_third_ratio", ratio);
    }

    public static void setListOption(Context context, String option) {
        putString(context, "pref_list_option", option);
    }

    /** The font that FontListPreference stores; null for the default font. */
    public static String getFontSetting(Context context) {
        return getString(context, "pref_font");
    }

    /**
     * The browser trial: 0 never asked, -1 asked through the settings, else the browser's install
     * time.
     */
    public static long getUcInstallTime(Context context) {
        return prefs(context).getLong("pref_uc_install_time", 0);
    }

    public static void setUcInstallTime(Context context, long time) {
        prefs(context).edit().putLong("pref_uc_install_time", time).commit();
    }

    /** Every setting back to its default. */
    public static void resetSettings(Context context) {
        prefs(context).edit().clear().commit();
    }
}
