/*
 * Owns the wallpaper folder layout. init sets basePath and creates the Cache, landscape and
 * portrait folders; every other path here and in image.ImageUtils is built from basePath, so init
 * must run first. The listing methods walk both orientation folders in a fixed order, which keeps
 * the thumbnail list and the full-image list aligned by index. The online list is read from
 * ThemeConfigService's cache and parsed into WallpaperData.
 */
package com.fentenia.slauncher.theme.store.util;

import android.content.Context;

import com.fentenia.slauncher.theme.store.config.ThemeConfigService;
import com.fentenia.slauncher.theme.store.config.WpaperConfigService;
import com.fentenia.slauncher.theme.store.model.WallpaperData;
import com.fentenia.slauncher.util.AppStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wallpaper folders and the lists read from them: local wallpapers are kept as "<name>.jpg"
 * with a "<name>.png" thumbnail, in a landscape and a portrait folder under basePath; basePath +
 * "Cache/" holds theme wallpapers and downloads. Also reads the cached online wallpaper list.
 */
public final class ImageUtils {
    /**
     * Null until init runs; a path built before then starts with the text "null".
     */
    public static String basePath;

    /**
     * Needs no Context, so it runs before the activity is created.
     */
    public static void init() {
        basePath = AppStorage.getRootDir() + "/wallpaper/";
        new File(basePath + "Cache/").mkdirs();
        new File(getWallpaperDir(true)).mkdirs();
        new File(getWallpaperDir(false)).mkdirs();
    }

    public static String getWallpaperDir(boolean landscape) {
        // There is no trailing slash, so callers add "/" or pass names that begin with one, as in
        // basePath + "landscape" + "/a.jpg".
        return basePath + (landscape ? "landscape" : "portrait");
    }

    /**
     * Thumbnail paths, landscape folder first, each folder in name order.
     */
    public static List loadLocalWallpapers() {
        return listFiles(".png");
    }

    /**
     * Full wallpaper paths in the same order as their thumbnails.
     */
    public static List listWallpaperFiles() {
        return listFiles(".jpg");
    }

    private static List listFiles(String suffix) {
        List files = new ArrayList();
        for (boolean landscape : new boolean[]{true, false}) {
            // list returns null for a missing or unreadable folder, and that folder is skipped.
            String[] names = new File(getWallpaperDir(landscape)).list();
            if (names != null) {
                // Sorting by name lines up the .png and .jpg lists when every wallpaper has both
                // files; a missing thumbnail shifts every later index.
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(suffix)) {
                        files.add(getWallpaperDir(landscape) + "/" + name);
                    }
                }
            }
        }
        return files;
    }

    public static void deleteWallpaper(String fileName) {
        // Both folders are tried because the name alone doesn't say which one holds the file; a
        // file that is missing is ignored.
        new File(getWallpaperDir(true), fileName).delete();
        new File(getWallpaperDir(false), fileName).delete();
    }

    public static void deleteThumbnail(String fileName) {
        deleteWallpaper(fileName);
    }

    /**
     * The wallpaper list last downloaded by WpaperConfigService, or null before the first download.
     */
    public static String loadOnlineData(Context context) {
        try {
            return ThemeConfigService.readCache(WpaperConfigService.LIST_NAME);
        } catch (Exception e) {
            // Any failure, including a missing file, gives null.
            return null;
        }
    }

    /**
     * Reads {"wallpapers":[{"url":..., "thumb":..., "title":...}]}. A broken entry ends the list.
     */
    public static List parseWallpapers(String json) {
        List wallpapers = new ArrayList();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                WallpaperData data = new WallpaperData();
                data.url = item.getString("url");
                data.thumbUrl = item.getString("thumb");
                data.localPath = WpaperConfigService.getThumbnailPath(data.thumbUrl);
                // title is the only optional key; a missing url or thumb throws.
                data.title = item.has("title") ? item.getString("title") : null;
                wallpapers.add(data);
            }
        } catch (Exception e) {
            // For example, if the third entry lacks "thumb", the list holds two entries. Null or
            // unparsable json, or a missing "wallpapers" key, gives an empty list.
            e.printStackTrace();
        }
        return wallpapers;
    }
}
