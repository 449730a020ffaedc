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

    // ---- gestures: each gesture's action ("0".."12", see ComponentLauncher), its app or shortcut,
    // the two screen-off boxes, fullscreen ----
    private static int getGestureAction(Context context, String key) {
        return com.fentenia.slauncher.util.ComponentLauncher.parseGestureId(prefs(context).getString(key, "0"));
    }

    public static int getSwipeUpAction(Context context) {
        return getGestureAction(context, "pref_guesture_swipe_up");
    }

    public static int getSwipeDownAction(Context context) {
        return getGestureAction(context, "pref_guesture_swipe_down");
    }

    public static int getPinchInAction(Context context) {
        return getGestureAction(context, "pref_guesture_pinch_in");
    }

    public static int getPinchOutAction(Context context) {
        return getGestureAction(context, "pref_guesture_pinch_out");
    }

    public static int getDesktopDoubleTapAction(Context context) {
        return getGestureAction(context, "pref_guesture_desktop_double_tap");
    }

    public static int getLongPressMenuAction(Context context) {
        return getGestureAction(context, "pref_guesture_long_press_menu_button");
    }

    public static int getTwoFingersUpAction(Context context) {
        return getGestureAction(context, "pref_guesture_two_fingers_up");
    }

    public static int getTwoFingersDownAction(Context context) {
        return getGestureAction(context, "pref_guesture_two_fingers_down");
    }

    public static int getTwoFingersRotateCcwAction(Context context) {
        return getGestureAction(context, "pref_guesture_two_fingers_rotate_ccw");
    }

    public static int getTwoFingersRotateCwAction(Context context) {
        return getGestureAction(context, "pref_guesture_two_fingers_rotate_cw");
    }

    /**
     * A double tap on the desktop does something: its action is set or it turns the screen off.
     */
    public static boolean hasDoubleTapAction(Context context) {
        return getDesktopDoubleTapAction(context) != 0 || isDoubleTapLockEnabled(context);
    }

    /**
     * The intent URI of the shortcut chosen for the gesture of prefKey (its action is then 7).
     */
    public static String getGestureShortcut(Context context, String prefKey) {
        return getString(context, prefKey + "_uri");
    }

    public static void setGestureShortcutUri(Context context, String prefKey, String uri) {
        putString(context, prefKey + "_uri", uri);
    }

    public static boolean isDoubleTapLockEnabled(Context context) {
        return prefs(context).getBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);
    }

    public static boolean isHomeButtonLockEnabled(Context context) {
        return prefs(context).getBoolean("pref_guesture_home_button_to_turn_off_screen", false);
    }

    /**
     * The home-button screen-off box can be unlocked without the key; nothing makes it unlockable,
     * so it stays locked.
     */
    public static boolean isHomeButtonScreenOffUnlocked(Context context) {
        return prefs(context).getBoolean("home_button_screen_off_unlocked", false);
    }

    public static boolean isHomeButtonScreenOffUnlockable(Context context) {
        return prefs(context).getBoolean("home_button_screen_off_unlockable", false);
    }

    public static void unlockHomeButtonScreenOff(Context context) {
        prefs(context).edit().putBoolean("home_button_screen_off_unlocked", true).commit();
    }

    public static boolean isFullscreen(Context context) {
        return prefs(context).getBoolean("pref_fullscreen", false);
    }

    public static void setFullscreen(Context context, boolean fullscreen) {
        prefs(context).edit().putBoolean("pref_fullscreen", fullscreen).commit();
    }

    /** The applied icon theme's package; null, "native" or this launcher's package: no pack. */
    public static String getThemePackage(Context context) {
        return getString(context, "pref_theme_package");
    }

    public static void setIconThemePackage(Context context, String packageName) {
        putString(context, "pref_theme_package", packageName);
    }

    public static void setIconThemeName(Context context, String name) {
        putString(context, "pref_theme_name", name);
    }
}
