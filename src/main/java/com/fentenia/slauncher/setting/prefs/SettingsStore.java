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

    // The sidebar: on/off, its colour, the favourites card, the quick-launch buttons and the torch.

    /** Read by BaseActivity when the launcher is created; the sidebar is on unless turned off. */
    public static boolean isSidebarEnabled(Context context) {
        return prefs(context).getBoolean("pref_sidebar_enabled", true);
    }

    /** ARGB; the default 0x55000000 keeps the sidebar layout's own background. */
    public static int getSidebarBackgroundColor(Context context) {
        return getInt(context, "pref_sidebar_background_color", 0x55000000);
    }

    /** "pkg/cls;pkg/cls;" as the favourites chooser returns it; "" when none were chosen. */
    public static String getFavoriteApps(Context context) {
        return prefs(context).getString("pref_favorite_apps", "");
    }

    public static void setFavoriteApps(Context context, String apps) {
        putString(context, "pref_favorite_apps", apps);
    }

    /** "package;" entries that the favourites card leaves out of its recent apps. */
    public static String getExcludedApps(Context context) {
        return prefs(context).getString("pref_excluded_apps", "");
    }

    public static boolean isFlashlightOn(Context context) {
        return prefs(context).getBoolean("pref_flashlight_on", false);
    }

    public static void setFlashlightOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("pref_flashlight_on", on).commit();
    }

    /** The quick-launch buttons' apps, "package;activity", written by ChoseNotificationAppActivity. */
    public static String getSidebarPhoneApp(Context context) {
        return getString(context, "pref_sidebar_phone");
    }

    public static String getSidebarFlashlightApp(Context context) {
        return getString(context, "pref_sidebar_flashlight");
    }

    public static String getSidebarCameraApp(Context context) {
        return getString(context, "pref_sidebar_camera");
    }

    public static String getSidebarClockApp(Context context) {
        return getString(context, "pref_sidebar_clock");
    }

    public static String getSidebarCalculatorApp(Context context) {
        return getString(context, "pref_sidebar_calculator");
    }

    /** The font that FontListPreference stores; null for the default font. */
    public static String getFontSetting(Context context) {
        return getString(context, "pref_font");
    }
}
