/*
 * Click handler that closes the wallpaper viewer by finishing its activity, without setting a
 * result.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final WallpaperViewPagerActivity activity;

	CloseClickListener(WallpaperViewPagerActivity param) {
		this.activity = param;
	}

	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
