/*
 * Image helpers for the viewer and the cropper, built on the folders that util.ImageUtils sets up,
 * so util.ImageUtils.init must run before any path here is used. Network images come in through
 * openStream and saveImage, and picked images through getPathFromUri. An import copies the full
 * image with copyImage and writes its thumbnail with saveBitmap into the same landscape or
 * portrait folder. processBitmap trims an image to the wallpaper's shape.
 */
package com.fentenia.slauncher.theme.store.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.util.BitmapUtils;
import com.fentenia.slauncher.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image files of the viewer and the cropper: downloads, picked images, imports into the local
 * wallpaper folders (util.ImageUtils) and their thumbnails.
 */
public final class ImageUtils {
    /**
     * Serves both as the widest thumbnail kept on disk and as the bound for loadBitmap's decode.
     */
    private static final int THUMBNAIL_WIDTH = 320;

    /**
     * Where the full image behind a remote URL is kept once downloaded.
     */
    public static String getLocalPath(Uri remote) {
        // The file is named by the URL's hashCode in hex plus ".jpg" inside basePath + "Cache/",
        // so the same URL always maps to the same file.
        return cacheFile(Integer.toHexString(remote.toString().hashCode()) + ".jpg");
    }

    private static String cacheFile(String name) {
        return com.fentenia.slauncher.theme.store.util.ImageUtils.basePath + "Cache/" + name;
    }

    /**
     * The caller closes the stream and disconnects the connection.
     */
    public static Pair openStream(Context context, Uri uri) throws IOException {
        // Needs an http or https Uri, because the connection is cast to HttpURLConnection.
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        // Both timeouts are 30 seconds. An error status makes getInputStream throw, so saveImage
        // treats it like any other failed download.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        return new Pair(connection.getInputStream(), connection);
    }

    /**
     * Downloads srcUrl into destPath; a failed download leaves no file.
     */
    public static void saveImage(Context context, String srcUrl, String destPath) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            Pair pair = openStream(context, Uri.parse(srcUrl));
            in = (InputStream) pair.first;
            connection = (HttpURLConnection) pair.second;
            copy(in, destPath);
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting after a partial copy leaves no truncated file behind, so the exists checks
            // in the config services try again on the next call.
            new File(destPath).delete();
        } finally {
            IoUtils.closeQuietly(in);
            if (connection != null) {
                // The connection is released only after the stream is closed.
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, String destPath) throws IOException {
        new File(destPath).getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(destPath);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Cuts an image wider than the wallpaper (two screens wide, one high) down to that ratio around
     * its centre.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        // For example, on a 1080 by 1920 screen a 3000 by 2000 image gives 2000 * 2 * 1080 / 1920
        // = 2250, so 375 pixels are cut from each side.
        int width = bitmap.getHeight() * 2 * DisplayInfo.widthPixels / DisplayInfo.heightPixels;
        if (width >= bitmap.getWidth()) {
            // An image no wider than the target comes back as the same object, neither cut nor
            // padded.
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, 0, width, bitmap.getHeight());
    }

    /**
     * The file behind a picked image. A content Uri without a file path is copied into the cache
     * folder first.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri maps straight to its path and is never copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        InputStream in = null;
        try {
            // Asks the provider for the "_data" column, which holds a file path when the provider
            // has one.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
            // The copy is named by the Uri's hash, so picking the same Uri again overwrites the
            // same file.
            String path = cacheFile("picked_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
            in = context.getContentResolver().openInputStream(uri);
            copy(in, path);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            IoUtils.closeQuietly(in);
        }
    }

    public static boolean isImportedLandscape(String fileName) {
        // fileName carries its leading "/", as in copyImage, for example "/name.jpg".
        return new File(com.fentenia.slauncher.theme.store.util.ImageUtils.getWallpaperDir(true) + fileName).exists();
    }

    public static boolean isImportedPortrait(String fileName) {
        return new File(com.fentenia.slauncher.theme.store.util.ImageUtils.getWallpaperDir(false) + fileName).exists();
    }

    /**
     * Decoded at about thumbnail size.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapUtils.decodeFile(path, THUMBNAIL_WIDTH, THUMBNAIL_WIDTH);
    }

    /**
     * Copies the image into the landscape or portrait wallpaper folder as fileName ("/name.jpg").
     */
    public static void copyImage(Context context, Uri uri, String fileName, boolean landscape) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A failed copy is only logged; the method returns normally either way.
            copy(in, com.fentenia.slauncher.theme.store.util.ImageUtils.getWallpaperDir(landscape) + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Saves the thumbnail ("/name.png") beside its wallpaper, at most THUMBNAIL_WIDTH wide.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName, boolean landscape) {
        // A null bitmap writes nothing.
        if (bitmap == null) {
            return;
        }
        if (bitmap.getWidth() > THUMBNAIL_WIDTH) {
            // For example, a 1080-wide bitmap is scaled by 320/1080, about 0.296, to 320 wide; a
            // narrower bitmap keeps its size.
            bitmap = BitmapUtils.scale(bitmap, THUMBNAIL_WIDTH / (float) bitmap.getWidth());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(com.fentenia.slauncher.theme.store.util.ImageUtils.getWallpaperDir(landscape) + fileName);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
