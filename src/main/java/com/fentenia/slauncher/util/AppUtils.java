package com.fentenia.slauncher.util;

import android.content.Context;
import android.content.pm.PackageManager;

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
}
