package com.fentenia.slauncher.util;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;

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
     * The store page of the app, where one can get it.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the drawable drawableId of res the system wallpaper.
     */
    public static void setWallpaper(Context context, Resources res, int drawableId) throws IOException {
        WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeResource(res, drawableId));
    }
}
