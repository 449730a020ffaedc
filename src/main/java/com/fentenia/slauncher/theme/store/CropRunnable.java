/*
 * Applies the cropper's current crop in one pass: run takes the crop from the activity's crop
 * view, sets it as the wallpaper through the activity's wallpaper manager, and keeps a local copy
 * through SaveButtonClickListener.save. The steps that touch views and the result are posted to
 * the UI thread with runOnUiThread, so run itself may be called off the main thread.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.util.EventLogger;

import java.io.IOException;

/**
 * Sets the crop as the wallpaper (scaled to the screen height), keeps it among the local
 * wallpapers and closes the cropper with the "finish" order, which closes the store as well.
 */
final class CropRunnable implements Runnable {
    final CropButtonClickListener listener;

    CropRunnable(CropButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        final WallpaperCropperActivity activity = listener.activity;
        // The crop is taken once, and the same bitmap is used both for the wallpaper and for the
        // saved copy.
        Bitmap cropped = activity.cropView.getCroppedImage();
        try {
            // Asks for twice the screen width by one screen height; for example, a 1080 by 1920
            // screen asks for 2160 by 1920, the same shape that image.ImageUtils.processBitmap
            // cuts to.
            activity.wallpaperManager.suggestDesiredDimensions(2 * DisplayInfo.widthPixels, DisplayInfo.heightPixels);
            activity.wallpaperManager.setBitmap(WallpaperCropperActivity.scaleBitmapToHeight(cropped));
            SaveButtonClickListener.save(activity, cropped);
            EventLogger.logEvent("KKPlay", "setWallpaper", "label");
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading view is hidden before the result is set, because finish follows at
                // once.
                activity.findViewById(R.id.loading).setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("order", "finish");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
