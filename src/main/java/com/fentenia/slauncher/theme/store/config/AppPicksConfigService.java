package com.fentenia.slauncher.theme.store.config;

import android.content.Context;

import java.io.File;

/**
 * The App Picks list: downloaded and cached by ThemeConfigService, which then broadcasts
 * ACTION_APP_PICKS_IS_NEW.
 */
public final class AppPicksConfigService {
    static final String LIST_NAME = "apppicks.json";

    public static boolean hasAppPicks(Context context) {
        return new File(ThemeConfigService.getCachePath(LIST_NAME)).exists();
    }

    /**
     * Without force, a list already cached is kept.
     */
    public static void start(Context context, boolean force) {
        if (force || !hasAppPicks(context)) {
            ThemeConfigService.fetch(context, LIST_NAME, "com.kk.launcher.ACTION_APP_PICKS_IS_NEW");
        }
    }
}
