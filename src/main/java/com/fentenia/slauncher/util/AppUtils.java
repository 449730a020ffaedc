package com.fentenia.slauncher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;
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
        try {
            context.getPackageManager().getPackageInfo(keyPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isChineseLocale() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /**
     * Opens the app's page in the Play Store.
     */
    public static void openAppPage(Context context, String packageName) {
        openMarket(context, "market://details?id=" + packageName);
    }

    public static void searchInMarket(Context context, String query) {
        openMarket(context, "market://search?q=" + Uri.encode(query));
    }

    private static void openMarket(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        intent.putExtra(Intent.EXTRA_TEXT, label + " https://play.google.com/store/apps/details?id=" + packageName);
        Intent chooser = Intent.createChooser(intent, label);
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setWallpaper(Context context, Resources res, int resId) throws IOException {
        WallpaperManager.getInstance(context).setStream(res.openRawResource(resId));
    }
}
