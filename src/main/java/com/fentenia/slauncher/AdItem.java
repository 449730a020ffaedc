/*
 * Adds a sort key to AppInfo so the drawer can order apps by how often they are used.
 */
package com.fentenia.slauncher;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

/**
 * An entry of the all-apps list (AppListManager): an app with its place in the custom sort order.
 */
public class AdItem extends AppInfo {
    /**
     * Written by AppsCustomizePagedView.sortApps in usage mode as minus the app's start count.
     */
    public int sortOrder;

    public AdItem() {
    }

    public AdItem(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap labelCache) {
        super(pm, info, iconCache, labelCache);
    }
}
