/*
 * Static helpers that the launcher's screens call to reach the system. They check installed
 * packages and versions, open store pages and the mail and share sheets, and read and change quick
 * settings such as Wi-Fi, mobile data, airplane mode, ringer, brightness, rotation and Bluetooth.
 * They also start stock apps and build app lists. Intents started directly carry
 * FLAG_ACTIVITY_NEW_TASK, which lets a context that isn't an activity start them. App lists come
 * back as raw ArrayLists of ResolveInfo: loadApps turns a saved "pkg/cls;" string into entries
 * through parseKeys, and both recent-app getters collect package names in order and pass them
 * through launchableApps.
 */
package com.fentenia.slauncher.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;

import com.fentenia.slauncher.ActivityHelper;
import com.fentenia.slauncher.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers around installed apps.
 */
public final class AppUtils {
    /**
     * The premium check: true only while the key app keyPackage is installed. keyName names the
     * key that the app carries; the installed package is the proof of it.
     */
    public static boolean hasKey(Context context, String keyPackage, String keyName) {
        // Looks the package up with flags 0, where NameNotFoundException is the only sign that it
        // is absent, so any installed version of keyPackage passes.
        try {
            context.getPackageManager().getPackageInfo(keyPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        // Reads this app's own package info and falls back to an empty string, not null, if the
        // lookup fails.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Falls back to 0 if this app's own package info can't be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // ---- the store page of an app (the key app of the locked gesture entries) ----
    /**
     * Opens the app store on packageName's page; without a store app, the store's web page.
     */
    public static void openStore(Context context, String packageName) {
        // Tries the market: scheme first. When no activity handles it, the same intent, flags
        // included, is reused with the https store page, and a second failure is dropped silently.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Makes the drawable drawableId of res the system wallpaper.
     */
    public static void setWallpaper(Context context, Resources res, int drawableId) throws IOException {
        // The resource is decoded at full size with no sampling, and an IOException from setting
        // the wallpaper reaches the caller.
        WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeResource(res, drawableId));
    }

    // ---- the settings screen: mail, other apps ----
    /** This launcher's own store page. */
    public static void rateApp(Context context) {
        openStore(context, context.getPackageName());
    }

    /**
     * Hands a mail to the mail app; nothing happens when there is none.
     */
    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the handlers to mail clients, and EXTRA_EMAIL takes an
        // array of addresses, here holding just one.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }


    /**
     * Asks whether to get the missing app packageName; yes opens its store page.
     */
    public static void showInstallPrompt(Context context, String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancel has no listener, so it only closes the dialog.
        builder.setMessage(R.string.install_prompt_message)
                .setPositiveButton(R.string.install_prompt_ok, new StorePageListener(context, packageName))
                .setNegativeButton(android.R.string.cancel, null);
        // Goes through DialogUtils, so nothing appears when the context is a finishing activity,
        // and a failure to show is only printed.
        DialogUtils.showDialog(context, builder);
    }

    /**
     * The OK of the settings screen's confirm dialog. Nothing in the code tells what it confirms,
     * so it changes nothing.
     */
    public static void applyConfirmedAction(Context context) {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Same package lookup as hasKey: true when any version of packageName is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isChineseLocale() {
        // Compares only the language code, so Chinese is detected whatever the region part of the
        // locale is.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }


    public static void searchInMarket(Context context, String query) {
        // Uri.encode escapes the query, so a search for "photo editor" is sent as photo%20editor
        // in the market: link.
        openMarketUri(context, "market://search?q=" + Uri.encode(query));
    }

    public static void openMarketUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure, including having no store app, is printed and otherwise ignored.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareApp(Context context, String label, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, label);
        // The shared text is the label, a space and the web store link for packageName, and the
        // label also serves as subject and chooser title.
        intent.putExtra(Intent.EXTRA_TEXT, label + " https://play.google.com/store/apps/details?id=" + packageName);
        Intent chooser = Intent.createChooser(intent, label);
        // setFlags replaces the chooser's flags with NEW_TASK alone, which lets a context that
        // isn't an activity start it.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void uninstallApp(Context context, String packageName) {
        // The package: URI names the app for the system's uninstall confirmation.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the text starts with something other than a letter.
     */
    public static boolean isSymbol(String text) {
        // An empty string also counts as a symbol. Character.isLetter accepts Chinese characters,
        // so "Mail" or a Chinese name is not a symbol, while "3D view" or "#tag" is.
        return text.length() == 0 || !Character.isLetter(text.charAt(0));
    }

    // The sidebar's quick settings, quick-launch buttons and app lists.

    public static boolean isWifiEnabled(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        wifiManager(context).setWifiEnabled(enabled);
    }

    private static WifiManager wifiManager(Context context) {
        // Taken from the application context rather than the given one, so the service is not tied
        // to a short-lived activity context.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static void openWifiSettings(Context context) {
        ActivityHelper.startActivitySafely(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** Through ConnectivityManager's hidden getter, which throws where it is missing. */
    public static boolean isMobileDataEnabled(Context context) throws Exception {
        // getDeclaredMethod throws NoSuchMethodException where the hidden getter is absent, and
        // invoke can throw as well, so callers must catch Exception.
        Method getter = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
        getter.setAccessible(true);
        // The reflective result comes back as an Object and is unboxed from Boolean.
        return (Boolean) getter.invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Through ConnectivityManager's hidden setter; where it is missing or refused, nothing changes. */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        // Every reflection or permission failure is logged through Slog and swallowed, leaving
        // mobile data as it was, and the caller gets no signal.
        try {
            Method setter = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setter.setAccessible(true);
            setter.invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE), enabled);
        } catch (Exception e) {
            Slog.log("AppUtils", "setMobileDataEnabled: " + e);
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // From API 17 the flag lives in Settings.Global, while older releases keep it in
        // Settings.System. A missing value reads as 0, which means off.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Below API 17 only, where apps may still write the setting. */
    public static void setAirplaneMode(Context context, boolean on) {
        // Writes 1 for on and 0 for off, then broadcasts ACTION_AIRPLANE_MODE_CHANGED with the new
        // value in the state extra so listeners learn of the change.
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
    }

    public static void openAirplaneModeSettings(Context context) {
        ActivityHelper.startActivitySafely(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    /** The ringer as the sidebar counts it: 0 silent, 1 normal, 2 vibrate. */
    public static int getRingerIndex(Context context) {
        // Maps the system modes onto the sidebar's order. Any mode other than silent or vibrate
        // counts as normal, index 1.
        switch (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return 0;
            case AudioManager.RINGER_MODE_VIBRATE:
                return 2;
            default:
                return 1;
        }
    }

    public static int ringerModeFromIndex(int index) {
        // Inverse of getRingerIndex: 2 gives RINGER_MODE_VIBRATE, and any index other than 0 or 2
        // falls back to normal. As a result, getRingerIndex(ringerModeFromIndex(i)) == i holds
        // only for 0, 1 and 2.
        switch (index) {
            case 0:
                return AudioManager.RINGER_MODE_SILENT;
            case 2:
                return AudioManager.RINGER_MODE_VIBRATE;
            default:
                return AudioManager.RINGER_MODE_NORMAL;
        }
    }

    /** Where Do Not Disturb access is needed and missing, the ringer stays as it is. */
    public static void setRingerMode(Context context, int mode) {
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        } catch (SecurityException e) {
            // The SecurityException is only logged, so callers can't tell that the ringer was left
            // unchanged.
            Slog.log("AppUtils", "setRingerMode: " + e);
        }
    }

    /** The screen brightness, 0 to 255, or -1 while it is automatic. */
    public static int getBrightness(Context context) throws Settings.SettingNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        // An absent mode is read as manual. Automatic returns -1 before the level is read, so
        // callers can tell "automatic" apart from any real level.
        if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return -1;
        }
        // This read has no default, so a missing level throws SettingNotFoundException to the
        // caller.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
    }

    /** The launcher's own window follows the chosen level at once on every device. */
    public static boolean shouldSkipWindowBrightness() {
        return false;
    }

    /** auto switches to automatic brightness; otherwise manual brightness at level (0 to 255). */
    public static void setSystemBrightness(ContentResolver resolver, int level, boolean auto) {
        // In automatic mode, level is ignored and the stored level stays as it was. In manual
        // mode, the mode is written before the level.
        if (auto) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, level);
        }
    }

    /** 1 while the screen turns with the device. */
    public static int getAccelerometerRotation(Context context) {
        // A missing setting reads as 0, a fixed orientation.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void toggleAutoRotate(Context context, int currentValue) {
        // A currentValue of 1 writes 0; any other value, 0 included, writes 1.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, currentValue == 1 ? 0 : 1);
    }

    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, which reads as off here.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Does nothing on a device without Bluetooth. */
    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enabled) {
            // enable and disable only start the change and return at once; the adapter's state
            // follows later.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public static void openDialer(Context context) {
        ActivityHelper.startActivitySafely(context, new Intent(Intent.ACTION_DIAL));
    }

    public static void openCamera(Context context) {
        ActivityHelper.startActivitySafely(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static void openClock(Context context) {
        ActivityHelper.startActivitySafely(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    public static void openCalculator(Context context) {
        // makeMainSelectorActivity lets the system pick whichever app declares the calculator
        // category, instead of naming one app.
        ActivityHelper.startActivitySafely(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }

    public static void showBatteryUsage(Context context) {
        ActivityHelper.startActivitySafely(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    /** Starts the app's activity as the home screen does. */
    public static void launchApp(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The explicit component fixes the exact activity, while MAIN plus LAUNCHER marks it as a
        // launcher start.
        ActivityHelper.startActivitySafely(context, intent.setComponent(new ComponentName(packageName, className)));
    }

    /** The components of "pkg/cls;pkg/cls;", in order; entries that don't parse are left out. */
    public static ArrayList parseKeys(String keys) {
        ArrayList<ComponentName> components = new ArrayList<ComponentName>();
        if (keys != null) {
            // split drops trailing empty strings, so the final ';' adds nothing. An entry without
            // '/' makes unflattenFromString return null and is skipped, so "a/.B;junk;" yields
            // only a/a.B, with the leading dot expanded by the package name.
            for (String key : keys.split(";")) {
                ComponentName component = ComponentName.unflattenFromString(key);
                if (component != null) {
                    components.add(component);
                }
            }
        }
        return components;
    }

    /** The installed activities of "pkg/cls;pkg/cls;" as ResolveInfo, in order. */
    public static ArrayList loadApps(Context context, String keys) {
        ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        for (Object component : parseKeys(keys)) {
            // Each component is resolved with flags 0. One whose app or activity is gone resolves
            // to null and is dropped, so the result can be shorter than the key list but keeps its
            // order.
            ResolveInfo info = context.getPackageManager().resolveActivity(new Intent().setComponent((ComponentName) component), 0);
            if (info != null) {
                apps.add(info);
            }
        }
        return apps;
    }

    /** The apps of the recent tasks, newest first (before API 21). */
    public static ArrayList getRecentApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> packages = new ArrayList<String>();
        // Reads at most 20 recent tasks and skips those whose app is unavailable. The list comes
        // newest first, so keeping only the first sighting of each package keeps that order.
        for (ActivityManager.RecentTaskInfo task : am.getRecentTasks(20, ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {
            ComponentName component = task.baseIntent.getComponent();
            // Tasks without a component are skipped, and a package already taken from a newer task
            // is not added again.
            if (component != null && !packages.contains(component.getPackageName())) {
                packages.add(component.getPackageName());
            }
        }
        return launchableApps(context, packages);
    }

    /** The apps last brought to the front during the past day, newest first, from the usage stats. */
    public static ArrayList getRecentAppsV21(Context context) {
        // The usage stats service is looked up by its name string.
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
        long now = System.currentTimeMillis();
        // The window is the last 24 * 60 * 60 * 1000 = 86,400,000 ms.
        UsageEvents events = usm.queryEvents(now - 24L * 60 * 60 * 1000, now);
        List<String> packages = new ArrayList<String>();
        UsageEvents.Event event = new UsageEvents.Event();
        // A null result leaves the package list empty.
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // Events come oldest first, and each foreground move pulls its package to the
                // front. For A, B, A, the list ends as [A, B], with the newest at index 0.
                packages.remove(event.getPackageName());
                packages.add(0, event.getPackageName());
            }
        }
        return launchableApps(context, packages);
    }

    /** The launcher activity of each package, leaving out this launcher and packages without one. */
    private static ArrayList launchableApps(Context context, List<String> packages) {
        PackageManager pm = context.getPackageManager();
        ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        for (String packageName : packages) {
            // This launcher's own package is skipped, and a package without a launch intent gives
            // null. In either case resolveActivity is not called and nothing is added.
            Intent launch = packageName.equals(context.getPackageName()) ? null : pm.getLaunchIntentForPackage(packageName);
            ResolveInfo info = launch == null ? null : pm.resolveActivity(launch, 0);
            if (info != null) {
                apps.add(info);
            }
        }
        return apps;
    }
}
