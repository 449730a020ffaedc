/*
 * Starts the online wallpaper list download through ThemeConfigService and keeps thumbnails in the
 * .store/thumb folder, one file per thumbnail URL. util.ImageUtils.parseWallpapers uses
 * getThumbnailPath to fill each entry's localPath, and loadBitmap uses it too, so both sides name
 * the files the same way.
 */
package com.fentenia.slauncher.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fentenia.slauncher.theme.store.image.ImageUtils;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;

import java.io.File;

/**
 * The online wallpaper list (downloaded and cached by ThemeConfigService; util.ImageUtils reads
 * it) and the wallpapers' thumbnails.
 */
public final class WpaperConfigService {
    public static final String LIST_NAME = "wallpapers.json";

    public static void start(Context context) {
        ThemeConfigService.fetch(context, LIST_NAME, null);
    }

    public static String getThumbnailPath(String thumbUrl) {
        // The file name is the URL's String.hashCode in hex; for example, "a" hashes to 97 and
        // becomes the file "61". Two URLs with the same hash share one file.
        return AppStorage.getRootDir() + "/.store/thumb/" + Integer.toHexString(thumbUrl.hashCode());
    }

    /**
     * Downloads the thumbnail once and decodes it; null when it can't be had. Runs on a worker
     * thread.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        // The Uri's string must equal the list's thumbUrl for this path to match the entry's
        // localPath.
        String path = getThumbnailPath(uri.toString());
        if (!new File(path).exists()) {
            ImageUtils.saveImage(context, uri.toString(), path);
        }
        return BitmapUtils.decodeFile(path);
    }
}
