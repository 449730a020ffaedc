/*
 * Click handler for the cropper's save button, plus the static save that CropRunnable also uses to
 * keep a crop. onClick saves the crop, sends the update broadcast only when the import succeeded,
 * and closes the cropper in either case.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.fentenia.slauncher.theme.store.util.ImageUtils;
import com.fentenia.slauncher.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the cropped image into the local wallpapers and closes the cropper; the local grid
 * reloads on the update broadcast.
 */
final class SaveButtonClickListener implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    SaveButtonClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A false result skips the broadcast, but the screen still closes below.
        if (save(activity, activity.cropView.getCroppedImage())) {
            activity.sendBroadcast(new Intent("action_theme_install_update"));
        }
        activity.finish();
    }

    /**
     * Writes the crop as a JPEG into the cache folder and imports it, as a landscape wallpaper when
     * it is wider than high.
     */
    static boolean save(WallpaperCropperActivity activity, Bitmap cropped) {
        // The millisecond time gives each crop a new file name, such as Cache/crop_<millis>.jpg
        // under basePath; basePath must already have been set by util.ImageUtils.init.
        File file = new File(ImageUtils.basePath + "Cache/crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 95 of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
        // The crop's shape picks the folder: a 1440 by 1280 crop goes to landscape, while a square
        // or taller crop goes to portrait.
        return WallpaperCropperActivity.importWallpaper(activity, Uri.fromFile(file),
                cropped.getWidth() > cropped.getHeight());
    }
}
