/*
 * Caches a title and an icon bitmap for each activity, keyed by ComponentName, and fills entries
 * lazily from the package manager. Every public method is synchronized on the cache object, and
 * every lookup goes through entryFor, which builds an entry once and keeps it until onAppRemoved,
 * onAppsChanged or setTheme drops it. Titles can come from a label map that the caller shares.
 * Icons come from the user's edited icon first, then the theme, then the app itself, and IconUtils
 * scales them to the launcher size.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentenia.slauncher.desktop.ChangeIconStore;
import com.fentenia.slauncher.theme.ThemeLoader;

import java.util.HashMap;

/**
 * The icon cache: title and icon of each launcher activity, loaded once from the package manager.
 */
public class IconCache {
    private final Context context;
    private final PackageManager packageManager;
    /**
     * Keys are built in entryFor from the package name plus the activity class name, so two
     * activities of one app get separate entries.
     */
    private final HashMap<ComponentName, Entry> cache = new HashMap<ComponentName, Entry>();
    /**
     * Built on first request and kept for the life of the object; clearing the cache or changing
     * the theme does not reset it.
     */
    private Bitmap defaultIcon;

    /**
     * After entryFor, title is never null and icon is always set.
     */
    private static final class Entry {
        CharSequence title;
        Bitmap icon;
    }

    public IconCache(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public synchronized Bitmap getDefaultIcon() {
        // Built from the system's generic activity icon at the launcher icon size.
        if (defaultIcon == null) {
            defaultIcon = IconUtils.createIconBitmap(packageManager.getDefaultActivityIcon(), context);
        }
        return defaultIcon;
    }

    public synchronized Drawable getIcon(ResolveInfo info) {
        // A new BitmapDrawable wraps the cached bitmap on every call, so callers share the bitmap
        // but not the drawable.
        return new BitmapDrawable(context.getResources(), entryFor(info, null).icon);
    }

    /**
     * The icon of the activity that the intent resolves to, or the default icon.
     */
    public synchronized Bitmap getIcon(Intent intent) {
        // A null intent, or one that resolves to no activity, gets the default icon.
        ResolveInfo info = intent == null ? null : packageManager.resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return getDefaultIcon();
        }
        return entryFor(info, null).icon;
    }

    /**
     * Gives the app its title and icon, from the cache or freshly loaded.
     */
    public synchronized void onAppUpdated(AppInfo app, ResolveInfo info, HashMap labelCache) {
        // labelCache may be null; when it is given, any label loaded here is added to it for later
        // calls.
        Entry entry = entryFor(info, labelCache);
        app.title = entry.title;
        app.iconBitmap = entry.icon;
    }

    public synchronized void onAppRemoved(ComponentName component) {
        // Only that component's entry goes; it is rebuilt the next time it is asked for.
        cache.remove(component);
    }

    public synchronized void onAppsChanged() {
        // Every entry goes, so each app reloads its label and icon on the next request.
        cache.clear();
    }

    private Entry entryFor(ResolveInfo info, HashMap labelCache) {
        // An activity with no name here, or a ResolveInfo without activityInfo, fails at this
        // line; getIcon(Intent) is the only caller that checks for activityInfo.
        ComponentName component = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
        Entry entry = cache.get(component);
        if (entry == null) {
            entry = new Entry();
            // A label already in the shared map saves a loadLabel call to the package manager.
            if (labelCache != null && labelCache.containsKey(component)) {
                entry.title = (CharSequence) labelCache.get(component);
            } else {
                entry.title = info.loadLabel(packageManager);
                if (labelCache != null) {
                    labelCache.put(component, entry.title);
                }
            }
            // An activity without a label gets its class name as its title.
            if (entry.title == null) {
                entry.title = info.activityInfo.name;
            }
            loadCustomIconAndTitle(entry, component, info);
            cache.put(component, entry);
        }
        return entry;
    }

    private ThemeLoader theme;

    /**
     * Takes the icons of this icon pack from now on; the cached icons go.
     */
    public synchronized void setTheme(ThemeLoader theme) {
        this.theme = theme;
        // Clearing makes every entry reload with the new theme's icons when it is next asked for.
        cache.clear();
    }

    /**
     * The title and icon that the user gave the app (ChangeIconStore, which keeps a reference for
     * each app it holds) win; else the icon pack's icon, else the app's own.
     */
    private void loadCustomIconAndTitle(Entry entry, ComponentName component, ResolveInfo info) {
        String pkg = component.getPackageName();
        String cls = component.getClassName();
        // A non-null reference means the user edited this app, and its value becomes the title.
        String title = ChangeIconStore.getInstance(context).getIconRef(pkg, cls);
        Bitmap custom = null;
        if (title != null) {
            entry.title = title;
            // The current icon store is tried first and the legacy one second.
            custom = ChangeIconStore.loadIcon(pkg, cls);
            if (custom == null) {
                custom = ChangeIconStore.loadLegacyIcon(pkg, cls);
            }
        }
        // Icon order: the user's bitmap, then the theme's icon for the component, then the app's
        // own icon.
        Drawable icon = custom != null ? new BitmapDrawable(context.getResources(), custom) : null;
        if (icon == null && theme != null) {
            icon = theme.getIcon(component);
        }
        entry.icon = IconUtils.createIconBitmap(icon != null ? icon : info.loadIcon(packageManager), context);
    }

    // ---- the icon editor ----
    /**
     * The app's cached title, and its icon unless null, become the ones from the icon editor.
     */
    public synchronized void updateIcon(ComponentName component, Bitmap icon, String title) {
        // Only an entry that is already cached changes. Otherwise nothing happens, and the next
        // load reads ChangeIconStore instead.
        Entry entry = cache.get(component);
        if (entry != null) {
            entry.title = title;
            // A null icon keeps the current bitmap, so a title-only edit leaves the picture alone.
            if (icon != null) {
                entry.icon = icon;
            }
        }
    }
}
