/*
 * Shows the cropper's loading indicator, then starts the crop on a new background thread by
 * passing this listener to CropRunnable.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

import com.fentenia.slauncher.R;

final class CropButtonClickListener implements View.OnClickListener {

    final WallpaperCropperActivity activity;

    CropButtonClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // crop wallpaper
        activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // The crop runs off the UI thread, so the click returns at once.
        new Thread(new CropRunnable(this)).start();
    }
}
