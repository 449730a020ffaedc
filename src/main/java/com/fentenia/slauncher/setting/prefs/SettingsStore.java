package com.fentenia.slauncher.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** The drawer's background alpha, 0..255. */
    public static int getTabAlpha(Context context) {
        return getInt(context, "pref_drawer_tab_alpha", 204);
    }

    /** Whether the drawer's tab row is hidden. */
    public static boolean isAppsHidden(Context context) {
        return prefs(context).getBoolean("pref_apps_hidden", false);
    }

    /** The packages kept out of the drawer. */
    public static ArrayList<String> getHiddenApps(Context context) {
        String apps = prefs(context).getString("pref_hidden_apps", "");
        return new ArrayList<String>(Arrays.asList(TextUtils.isEmpty(apps) ? new String[0] : apps.split(";")));
    }

    public static void setHiddenApps(Context context, List<String> packageNames) {
        prefs(context).edit().putString("pref_hidden_apps", TextUtils.join(";", packageNames)).commit();
    }

    /** The drawer's order: 0 custom, 1 alphabetical, 2 install date, 3 usage. */
    public static int getSortMode(Context context) {
        return getInt(context, "pref_sort_mode", 0);
    }

    public static void setSortMode(Context context, int mode) {
        putInt(context, "pref_sort_mode", mode);
    }

    public static boolean isRulerEnabled(Context context) {
        return prefs(context).getBoolean("pref_drawer_ruler", true);
    }

    /** Whether the drawer shows its apps as one list instead of pages of icons. */
    public static boolean isAppListStyle(Context context) {
        return prefs(context).getBoolean("pref_drawer_list_style", false);
    }

    /** The list's groups: 1 by install age, newest first, 2 oldest first, else by first letter. */
    public static int getAppListGroupMode(Context context) {
        return getInt(context, "pref_app_list_group_mode", 0);
    }

    public static long getUcInstallTime(Context context) {
        return prefs(context).getLong("pref_uc_install_time", 0);
    }

    public static void setUcInstallTime(Context context, long time) {
        prefs(context).edit().putLong("pref_uc_install_time", time).commit();
    }

    public static boolean isDesktopSearchEnabled(Context context) {
        return prefs(context).getBoolean("pref_desktop_search", true);
    }

    public static void setDesktopSearchEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("pref_desktop_search", enabled).commit();
    }
}
