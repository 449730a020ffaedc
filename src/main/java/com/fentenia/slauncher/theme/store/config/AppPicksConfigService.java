/*
 * Front for the App Picks list over ThemeConfigService. start requests a download, hasAppPicks and
 * readList look at the cached file, and loadIcon keeps each pick's icon in the same store folder.
 * Everything here goes through ThemeConfigService's cache paths.
 */
package com.fentenia.slauncher.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentenia.slauncher.LauncherApplication;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.store.image.ImageUtils;
import com.fentenia.slauncher.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

/**
 * The App Picks list: downloaded and cached by ThemeConfigService, which then broadcasts
 * ACTION_APP_PICKS_IS_NEW and ACTION_UPDATE_APP_PICKS. The list is
 * {"apps":[{"title", "packageName", "description", "iconUrl", "appLink", "top"}]} (see
 * AdAppInfo for the other fields an entry may carry); "top" entries also show in the list's
 * carousel.
 */
public final class AppPicksConfigService {
    /**
     * One name serves as the path on the server, the cache file name, and the key
     * ThemeConfigService compares against before sending ACTION_UPDATE_APP_PICKS.
     */
    static final String LIST_NAME = "apppicks.json";
    static final String ACTION_UPDATE_APP_PICKS = "com.kk.launcher.ACTION_UPDATE_APP_PICKS";

    public static boolean hasAppPicks(Context context) {
        // Only checks whether the cached file exists; it does not check whether its contents are
        // valid.
        return new File(ThemeConfigService.getCachePath(LIST_NAME)).exists();
    }

    /**
     * Without force, a list already cached is kept.
     */
    public static void start(Context context, boolean force) {
        // For example, start(context, false) does nothing once a list is cached; with force the
        // download always starts, and the old list stays in place until a new one is fully
        // written.
        if (force || !hasAppPicks(context)) {
            ThemeConfigService.fetch(context, LIST_NAME, "com.kk.launcher.ACTION_APP_PICKS_IS_NEW");
        }
    }

    /**
     * The cached list; throws when none has been downloaded yet.
     */
    public static String readList() throws IOException {
        return ThemeConfigService.readCache(LIST_NAME);
    }

    /**
     * A pick's icon, downloaded once and kept under its package's name (a url without a scheme is
     * under the content server); null when it can't be had. Runs on a worker thread. The entry's
     * iconFlag, passed as flag, changes nothing here.
     */
    public static Bitmap loadIcon(String url, String packageName, boolean flag) {
        // Icons are keyed by package name, not by URL, so a new iconUrl for a package already
        // cached keeps the old file.
        String path = ThemeConfigService.getCachePath("icons/" + packageName);
        if (!new File(path).exists()) {
            Context context = LauncherApplication.getAppContext();
            // A relative url such as "img/a.png" is appended to the content server URL. A failed
            // download leaves no file, so the next call tries again.
            ImageUtils.saveImage(context, url.contains("://") ? url : SettingsStore.getContentServerUrl(context) + url, path);
        }
        return BitmapUtils.decodeFile(path);
    }
}
