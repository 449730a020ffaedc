/*
 * Picks the drawer icon for an item. A folder always gets the drawer_folder art from resources.
 * Any other item is taken to be an app, and its bitmap is placed at the third scale and ratio read
 * from SettingsStore.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

/**
 * Where the drawer's items get their icons: an app its own icon, at the drawer's size and
 * transparency, a folder the folder art.
 */
final class DataSourceHolder {
    private final IconCache iconCache;

    DataSourceHolder(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    Drawable getIcon(Context context, ItemInfo item) {
        if (item instanceof FolderInfo) {
            return context.getResources().getDrawable(R.drawable.drawer_folder);
        }
        // Every item that is not a FolderInfo must be an AppInfo, or this cast throws
        // ClassCastException.
        AppInfo app = (AppInfo) item;
        // An app whose iconBitmap is still null gets the cache's default icon, so it never shows
        // without a picture.
        return BubbleTextView.placeIcon(context, app.iconBitmap != null ? app.iconBitmap : iconCache.getDefaultIcon(),
                SettingsStore.getThirdScale(context), SettingsStore.getThirdRatio(context));
    }
}
