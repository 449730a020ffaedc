package com.fentenia.slauncher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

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

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is there.
     */
    public static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * True when the text starts with something other than a letter.
     */
    public static boolean isSymbol(String text) {
        return text.length() == 0 || !Character.isLetter(text.charAt(0));
    }
}
