/*
 * Data holder for one launchable activity. The second constructor builds the launch intent from a
 * ResolveInfo, reads the package's first install time and lets the icon cache fill in title and
 * icon.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An app of the all-apps list: one MAIN/LAUNCHER activity with its title and icon.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;
    public long installTime;
    public String category;
    public int actionId;

    public AppInfo() {
        itemType = 0;
    }

    /**
     * Fills title and icon through the icon cache.
     */
    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap labelCache) {
        // this() runs first, so itemType is set before the fields below are filled.
        this();
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        // This is the usual flag pair for a launcher start: an existing task of the app is brought
        // forward instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            // firstInstallTime is in milliseconds since the epoch. If the package can't be found,
            // installTime stays 0, which puts the app last in the newest-first order.
            installTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The icon cache, not this constructor, sets title and icon, using labelCache for labels
        // it has already loaded.
        iconCache.onAppUpdated(this, info, labelCache);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        return "App(" + title + " " + componentName + ")";
    }
}
