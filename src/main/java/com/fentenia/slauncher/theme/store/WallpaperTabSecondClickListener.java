/*
 * Click handler that switches the wallpaper tab to page 1 through selectPage.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class WallpaperTabSecondClickListener implements View.OnClickListener {
	final WallpaperTabActivity activity;

	WallpaperTabSecondClickListener(WallpaperTabActivity param) {
		this.activity = param;
	}

	public final void onClick(View v) {
		this.activity.selectPage(1);
	}
}
