/*
 * An IntentService that downloads store lists and caches them in the app root's .store folder.
 * Callers go through fetch, which packs the list name and an optional done action into an intent.
 * onHandleIntent handles those intents one at a time on the service's worker thread: it checks
 * that the text parses as JSON, overwrites the cache, then broadcasts. Readers see only the file,
 * so readCache throws until a first download succeeds. Previews are downloaded into the same
 * folder.
 */
package com.fentenia.slauncher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fentenia.slauncher.LauncherApplication;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.store.image.ImageUtils;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;
import com.fentenia.slauncher.util.NetworkClient;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Downloads a store list (themes, lockers, wallpapers, App Picks) from the content server named by
 * SettingsStore.getContentServerUrl and caches its text; the readers read the cache only. Also
 * loads and caches theme previews.
 */
public class ThemeConfigService extends IntentService {
    /**
     * Only intents carrying this action are handled; any other intent is dropped in
     * onHandleIntent.
     */
    private static final String ACTION_GET_STORE_CONFIG = "com.fentenia.slauncher.ACTION_GET_STORE_CONFIG";
    private static final String EXTRA_LIST_NAME = "extra_list_name";
    private static final String EXTRA_DONE_ACTION = "extra_done_action";
    static final String LIST_NAME = "themes.json";

    public ThemeConfigService() {
        super("ThemeConfigService");
    }

    public static void start(Context context) {
        fetch(context, LIST_NAME, null);
    }

    /**
     * Starts the download of the list listName; doneAction, when not null, is broadcast once the
     * list is cached.
     */
    static void fetch(Context context, String listName, String doneAction) {
        Intent intent = new Intent(context, ThemeConfigService.class);
        intent.setAction(ACTION_GET_STORE_CONFIG);
        intent.putExtra(EXTRA_LIST_NAME, listName);
        intent.putExtra(EXTRA_DONE_ACTION, doneAction);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a foreign action does nothing.
        if (intent == null || !ACTION_GET_STORE_CONFIG.equals(intent.getAction())) {
            return;
        }
        String listName = intent.getStringExtra(EXTRA_LIST_NAME);
        try {
            // The list name is appended to the server URL; for example, "lockers.json" is fetched
            // from the server URL plus "lockers.json".
            String config = NetworkClient.fetchUrl(SettingsStore.getContentServerUrl(this) + listName, new Bundle());
            // Only a whole list replaces the cached one.
            new JSONObject(config);
            File file = new File(getCachePath(listName));
            // mkdirs creates .store on first use; FileWriter then truncates any older file with
            // that name.
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(config);
            } finally {
                // Closing in finally releases the file even when write throws; the exception then
                // skips both broadcasts.
                writer.close();
            }
            // The broadcasts go out only after the file is closed, so a receiver that calls
            // readCache reads the new list.
            String doneAction = intent.getStringExtra(EXTRA_DONE_ACTION);
            if (doneAction != null) {
                sendBroadcast(new Intent(doneAction));
            }
            if (AppPicksConfigService.LIST_NAME.equals(listName)) {
                // The App Picks widget and list reload their picks.
                sendBroadcast(new Intent(AppPicksConfigService.ACTION_UPDATE_APP_PICKS));
            }
        } catch (Exception e) {
            // Network, JSON and file errors keep the cached list.
            e.printStackTrace();
        }
    }

    /**
     * The cached theme list; throws when none has been downloaded yet.
     */
    public static String fetchConfig() throws IOException {
        return readCache(LIST_NAME);
    }

    /**
     * The first line of the cached list, which holds all of it (NetworkClient joins the lines).
     */
    public static String readCache(String listName) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(getCachePath(listName)));
        try {
            // Returns null for an empty file, since readLine finds no line.
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    static String getCachePath(String listName) {
        // For example, "themes.json" maps to the root dir plus "/.store/themes.json".
        return getStoreDirPath() + listName;
    }

    private static String getStoreDirPath() {
        return AppStorage.getRootDir() + "/.store/";
    }

    public static String getPreviewUrl(String packageName) {
        // For example, a package p maps to the server URL plus "preview/p.jpg".
        return SettingsStore.getContentServerUrl(LauncherApplication.getAppContext()) + "preview/" + packageName + ".jpg";
    }

    static String getPreviewPath(String packageName) {
        // The kept file has no extension, unlike the preview URL.
        return getStoreDirPath() + "preview/" + packageName;
    }

    /**
     * Downloads the preview once, keeps it under the package's name and decodes it; null when it
     * can't be had. Runs on a worker thread.
     */
    public static Bitmap loadPreview(String url, String packageName) {
        String path = getPreviewPath(packageName);
        // The download runs only when the file is missing, so a preview already kept is never
        // fetched again.
        if (!new File(path).exists()) {
            Context context = LauncherApplication.getAppContext();
            // A bundled list names its previews relative to the content server.
            ImageUtils.saveImage(context, url.contains("://") ? url : SettingsStore.getContentServerUrl(context) + url, path);
        }
        return BitmapUtils.decodeFile(path, 360, 640);
    }
}
