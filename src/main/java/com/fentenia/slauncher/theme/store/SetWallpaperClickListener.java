/*
 * Applies the wallpaper shown on the current viewer page. It resolves that page's PageItem and, if
 * its image is loaded, shows the loading panel and runs WallpaperApplyTask on a new thread.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {
	PageItem item;
	final WallpaperViewPagerActivity activity;

	SetWallpaperClickListener(WallpaperViewPagerActivity param) {
		this.activity = param;
	}

	public final void onClick(View v) {
		int index = this.activity.viewPager.getCurrentItem();
		if (!this.activity.isSingleWallpaper) {
			item = new PageItem(this.activity);
			item.loaded = true;
			item.path = ((String) this.activity.fileNames.get(index));
		} else {
			item =  (PageItem) this.activity.viewPager.getChildAt(index).getTag();
		}
		if (this.item.loaded) {
			this.activity.showLoadingPanel(true);
			// The thread reads this.item, so the field must hold the resolved page before it
			// starts.
			new Thread(new WallpaperApplyTask(this)).start();
			return;
		}
	}
}
