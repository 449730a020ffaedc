/*
 * Click handler for the cropper's rotate button: each click asks the activity's crop view to
 * rotate the image by 90 degrees.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

/**
 * Turns the image in the cropper a quarter turn clockwise.
 */
final class RotateButtonClickListener implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    RotateButtonClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.cropView.rotateImage(90);
    }
}
