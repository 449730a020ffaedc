/*
 * Click handler that switches the wallpaper tab to page 0 through the activity's selectPage.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class WallpaperTabFirstClickListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    WallpaperTabFirstClickListener(WallpaperTabActivity paramWallpaperTabActivity) {
        this.activity = paramWallpaperTabActivity;
    }

    public final void onClick(View paramView) {
        this.activity.selectPage(0);
    }
}
