/*
 * Sets the crop view's aspect ratio from the chosen radio button. rbCrop1 uses the screen size,
 * and rbCrop2 doubles the width; for example, 1080x1920 gives 2160:1920 for a two-screen-wide
 * wallpaper.
 */
package com.fentenia.slauncher.theme.store;

import android.widget.RadioGroup;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;

final class CropSizeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final WallpaperCropperActivity activity;

    CropSizeCheckListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Display metrics load lazily; if they are still not positive after loading, the check
        // change is ignored.
        if (DisplayInfo.widthPixels <= 0 || DisplayInfo.heightPixels <= 0) {
            DisplayInfo.loadDisplayMetrics(activity);
        }
        if (DisplayInfo.widthPixels > 0 && DisplayInfo.heightPixels > 0) {
            // update crop view
            if (checkedId == R.id.rbCrop1) {
                activity.cropView.setAspectRatio(DisplayInfo.widthPixels, DisplayInfo.heightPixels);
            } else if (checkedId == R.id.rbCrop2) {
                activity.cropView.setAspectRatio(DisplayInfo.widthPixels * 2, DisplayInfo.heightPixels);
            }
        }
    }
}
