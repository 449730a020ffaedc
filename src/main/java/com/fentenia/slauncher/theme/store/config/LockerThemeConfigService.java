/*
 * Access to the locker theme list over ThemeConfigService: init requests a download, loadConfig
 * reads the cached text, and findPreviewPath uses the same preview folder as the themes.
 */
package com.fentenia.slauncher.theme.store.config;

import android.content.Context;

import java.io.IOException;

/**
 * The locker theme list: downloaded and cached by ThemeConfigService under its own name.
 */
public final class LockerThemeConfigService {
    static final String LIST_NAME = "lockers.json";

    public static void init(Context context) {
        // With a null done action, nothing is broadcast when the list arrives; readers pick it up
        // on their next loadConfig.
        ThemeConfigService.fetch(context, LIST_NAME, null);
    }

    /**
     * The cached locker list; throws when none has been downloaded yet.
     */
    public static String loadConfig() throws IOException {
        return ThemeConfigService.readCache(LIST_NAME);
    }

    /**
     * Where loadPreview keeps the package's preview once it is downloaded.
     */
    public static String findPreviewPath(String packageName) {
        return ThemeConfigService.getPreviewPath(packageName);
    }
}
