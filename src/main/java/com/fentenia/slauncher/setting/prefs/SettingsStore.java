/*
 * Static accessors for the launcher's settings, all held in the app's default SharedPreferences
 * file through prefs(), so preference screens built from XML and this code read the same keys.
 * Each getter supplies its own default, so an absent key, never set or wiped by resetSettings,
 * reads as that default. Each setter opens its own editor and calls commit, which writes
 * synchronously on the calling thread. Gesture actions and some list choices are stored as strings
 * and parsed on read, while grids, scales and alpha are stored as typed ints and floats; reading a
 * key through a getter of another type throws ClassCastException.
 */
package com.fentenia.slauncher.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fentenia.slauncher.util.ComponentLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher's settings, all kept in the default SharedPreferences, so that the preference
 * screens and the code read and write the same values.
 */
public class SettingsStore {
    /**
     * Every accessor goes through this method, so all settings share one file: the one that
     * Preference screens write by default.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when the key is absent, so callers of the string getters built on it must
     * handle null.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * commit writes before returning, and its boolean result is dropped. A null value removes the
     * key, so the next getString returns null again.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Throws ClassCastException if the key holds a value of another type, for example a string
     * written by a list preference.
     */
    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Portrait desktop grid, 5 rows by 4 columns when unset; the landscape grid has its own keys
     * and defaults.
     */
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

    /**
     * False when unset and after resetSettings.
     */
    public static boolean isSessionFlagSet(Context context) {
        return prefs(context).getBoolean("session_flag", false);
    }

    public static void setSessionFlag(Context context, boolean set) {
        prefs(context).edit().putBoolean("session_flag", set).commit();
    }

    // ---- gestures: each gesture's action ("0".."12", see ComponentLauncher), its app or shortcut,
    // the two screen-off boxes, fullscreen ----
    private static int getGestureAction(Context context, String key) {
        // The value is read as a string because list preferences store strings. An unset key reads
        // as "0", which hasDoubleTapAction treats as no action.
        return ComponentLauncher.parseGestureId(prefs(context).getString(key, "0"));
    }

    /**
     * The gesture getters differ only in their key. The keys are spelled "guesture" as they stand,
     * and any other spelling would read an empty key and fall back to "0".
     */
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
        // Example: action 0 with the screen-off box checked gives true; action 3 with the box
        // unchecked also gives true; only action 0 with the box unchecked gives false.
        return getDesktopDoubleTapAction(context) != 0 || isDoubleTapLockEnabled(context);
    }

    /**
     * The intent URI of the shortcut chosen for the gesture of prefKey (its action is then 7).
     */
    public static String getGestureShortcut(Context context, String prefKey) {
        // The key is the gesture's key plus "_uri", so "pref_guesture_swipe_up" reads
        // "pref_guesture_swipe_up_uri"; null when no shortcut was saved.
        return getString(context, prefKey + "_uri");
    }

    /**
     * Passing null removes the key, so getGestureShortcut returns null afterwards.
     */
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

    /**
     * No method in this class writes false here, so the only way back is resetSettings clearing
     * every key.
     */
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
        // Null both before any theme is applied and after resetSettings.
        return getString(context, "pref_theme_package");
    }

    public static void setIconThemePackage(Context context, String packageName) {
        putString(context, "pref_theme_package", packageName);
    }

    /**
     * Stored only; this class has no getter for the name.
     */
    public static void setIconThemeName(Context context, String name) {
        putString(context, "pref_theme_name", name);
    }

    // ---- the settings screen (LauncherSetting): the grids, the sliders, the font, the list
    // option, the browser trial and the reset ----
    public static int getLandscapeGridRows(Context context) {
        // Landscape desktop grid: 4 rows by 6 columns when unset, independent of the portrait
        // keys.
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

    /**
     * Page grid defaults to 5 by 4 and folder grid (below) to 4 by 3; each dimension has its own
     * key.
     */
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

    /**
     * Like getInt, this throws ClassCastException when the key holds another type.
     */
    private static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    private static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    /** The drawer's background alpha, 0..255. */
    public static int getTabAlpha(Context context) {
        // The default 204 equals 255 minus 51, which corresponds to a slider position of 51 under
        // setTabAlpha's scheme.
        return getInt(context, "pref_drawer_tab_alpha", 204);
    }

    /** The brightness slider stores 255 minus its position: the drawer's background alpha. */
    public static void setTabAlpha(Context context, int alpha) {
        putInt(context, "pref_drawer_tab_alpha", alpha);
    }

    /** The icon scale of the single scale slider, 0.5 to 1.5. */
    public static float getIconScale(Context context) {
        // The range is not enforced here; whatever the caller stored, 1 when unset.
        return getFloat(context, "pref_icon_scale", 1f);
    }

    public static void setIconScale(Context context, float scale) {
        putFloat(context, "pref_icon_scale", scale);
    }

    /** The first of the three scales, the desktop's. */
    public static float getDesktopIconScale(Context context) {
        // Stored under the "first" key, so setFirstScale writes the value read here.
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
        // Each ratio is 0 when unset, and no range check is made on write.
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

    /**
     * Stored only; this class has no getter for the option.
     */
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
        // A long; 0 when unset, so after resetSettings the trial reads as never asked.
        return prefs(context).getLong("pref_uc_install_time", 0);
    }

    public static void setUcInstallTime(Context context, long time) {
        prefs(context).edit().putLong("pref_uc_install_time", time).commit();
    }

    /** Every setting back to its default. */
    public static void resetSettings(Context context) {
        // clear removes every key in the default file, not just the settings screen's: hidden
        // apps, favourites, ad slots, the unlocked flag and the change mark too. Afterwards each
        // getter returns its default, for example getGridRows 5 and isSidebarEnabled true.
        prefs(context).edit().clear().commit();
    }

    /**
     * The base URL (ending in "/") of the content server that the store's lists, previews and
     * images are downloaded from.
     */
    public static String getContentServerUrl(Context context) {
        // The stored value, when present, replaces the built-in default.
        return prefs(context).getString("pref_content_server_url", "https://content.example/raw/");
    }

    /** Whether the drawer's tab row is hidden. */
    public static boolean isAppsHidden(Context context) {
        return prefs(context).getBoolean("pref_apps_hidden", false);
    }

    /** The packages kept out of the drawer. */
    public static ArrayList<String> getHiddenApps(Context context) {
        // Example: "a;b" gives [a, b] and "" gives an empty list; split drops trailing empties, so
        // "a;" gives [a].
        String apps = prefs(context).getString("pref_hidden_apps", "");
        // Arrays.asList is fixed-size, so the copy into an ArrayList lets callers add and remove
        // entries.
        return new ArrayList<String>(Arrays.asList(TextUtils.isEmpty(apps) ? new String[0] : apps.split(";")));
    }

    public static void setHiddenApps(Context context, List<String> packageNames) {
        // An empty list is stored as "", which getHiddenApps reads back as an empty list.
        prefs(context).edit().putString("pref_hidden_apps", TextUtils.join(";", packageNames)).commit();
    }

    /** The drawer's order: 0 custom, 1 alphabetical, 2 install date, 3 usage. */
    public static int getSortMode(Context context) {
        // Custom order (0) when unset.
        return getInt(context, "pref_sort_mode", 0);
    }

    public static void setSortMode(Context context, int mode) {
        putInt(context, "pref_sort_mode", mode);
    }

    public static boolean isRulerEnabled(Context context) {
        // On unless turned off.
        return prefs(context).getBoolean("pref_drawer_ruler", true);
    }

    /** Whether the drawer shows its apps as one list instead of pages of icons. */
    public static boolean isAppListStyle(Context context) {
        return prefs(context).getBoolean("pref_drawer_list_style", false);
    }

    /** The list's groups: 1 by install age, newest first, 2 oldest first, else by first letter. */
    public static int getAppListGroupMode(Context context) {
        // Stored as a string and parsed without a catch, so a non-numeric value throws
        // NumberFormatException, unlike getFolderPreviewStyle; unset reads as "0".
        return Integer.parseInt(prefs(context).getString("pref_app_list_group_mode", "0"));
    }

    public static boolean isDesktopSearchEnabled(Context context) {
        // On unless turned off.
        return prefs(context).getBoolean("pref_desktop_search", true);
    }

    public static void setDesktopSearchEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("pref_desktop_search", enabled).commit();
    }

    // The sidebar: on/off, its colour, the favourites card, the quick-launch buttons and the torch.

    /** Read by BaseActivity when the launcher is created; the sidebar is on unless turned off. */
    public static boolean isSidebarEnabled(Context context) {
        return prefs(context).getBoolean("pref_sidebar_enabled", true);
    }

    /** ARGB; the default 0x55000000 keeps the sidebar layout's own background. */
    public static int getSidebarBackgroundColor(Context context) {
        // Alpha 0x55 is 85 of 255 over black, roughly one third opaque.
        return getInt(context, "pref_sidebar_background_color", 0x55000000);
    }

    /** "pkg/cls;pkg/cls;" as the favourites chooser returns it; "" when none were chosen. */
    public static String getFavoriteApps(Context context) {
        // Each entry ends in ";", for example "a/a.Main;b/b.Main;".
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
        // Holds the last value written through setFlashlightOn; this class does not read the torch
        // itself.
        return prefs(context).getBoolean("pref_flashlight_on", false);
    }

    public static void setFlashlightOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("pref_flashlight_on", on).commit();
    }

    /** The quick-launch buttons' apps, "package;activity", written by ChoseNotificationAppActivity. */
    public static String getSidebarPhoneApp(Context context) {
        // Each quick-launch getter returns null when that button's app was never chosen.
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

    // ---- the drawer order editor ----
    /**
     * Marks the settings as changed (the order editor saved a new custom order, or the settings
     * screen was left), so that what shows them reads them again.
     */
    public static void notifyChanged(Context context) {
        // Several calls before takeChanged collapse into a single true.
        prefs(context).edit().putBoolean("pref_settings_changed", true).commit();
    }

    /** Whether notifyChanged was called since the last call of this; clears the mark. */
    public static boolean takeChanged(Context context) {
        // Example: after notifyChanged, the first takeChanged returns true and a second call
        // returns false.
        boolean changed = prefs(context).getBoolean("pref_settings_changed", false);
        if (changed) {
            // Writes only when the mark was set, so polling while nothing changed causes no disk
            // write.
            prefs(context).edit().putBoolean("pref_settings_changed", false).commit();
        }
        return changed;
    }

    // ---- the persistent service ----
    /** Whether PersistentService runs in the foreground; off unless set. */
    public static boolean isForegroundServiceEnabled(Context context) {
        return prefs(context).getBoolean("pref_foreground_service", false);
    }

    // ---- the item menu ----
    /** The folder look chosen in the settings (pref_folder_preview_style): 1 to 4, else the default. */
    public static int getFolderPreviewStyle(Context context) {
        try {
            // Example: "3" gives 3, an unset key gives 0.
            return Integer.parseInt(prefs(context).getString("pref_folder_preview_style", "0"));
        } catch (NumberFormatException e) {
            // A non-numeric stored value also reads as the default 0.
            return 0;
        }
    }

    /** The icon of the fixed-size dialog was long pressed. */
    public static void setIconLongPressed(Context context, boolean pressed) {
        prefs(context).edit().putBoolean("pref_icon_long_pressed", pressed).commit();
    }

    // ---- the ad slots, each "pkg;;packageUrl;;lower-case title;;twoLetterPack;;title;;time" ----
    public static String getCommonAdInfo(Context context, int slot) {
        // The slot number is appended to the key, so slot 2 reads "pref_common_ad_2"; "" when
        // empty. The India and game getters follow the same pattern.
        return prefs(context).getString("pref_common_ad_" + slot, "");
    }

    public static String getIndiaAdInfo(Context context, int slot) {
        return prefs(context).getString("pref_india_ad_" + slot, "");
    }

    public static String getGameAdInfo(Context context, int slot) {
        return prefs(context).getString("pref_game_ad_" + slot, "");
    }

    /**
     * Only the game slots have a writer in this class.
     */
    public static void saveGameAdInfo(Context context, int slot, String info) {
        prefs(context).edit().putString("pref_game_ad_" + slot, info).commit();
    }
}
