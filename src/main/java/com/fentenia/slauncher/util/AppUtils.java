package com.fentenia.slauncher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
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

    // ---- the store page of an app (the key app of the locked gesture entries) ----
    /**
     * Opens the app store on packageName's page; without a store app, the store's web page.
     */
    public static void openStore(Context context, String packageName) {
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
        WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeResource(res, drawableId));
    }
}
