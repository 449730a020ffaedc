/*
 * Per-page state passed through view tags: the image's file path and whether it is ready to use.
 */
package com.fentenia.slauncher.theme.store;

final class PageItem {
	final WallpaperViewPagerActivity activity;
	public boolean loaded = false;
	public String path = null;

	PageItem(WallpaperViewPagerActivity param) {
		this.activity = param;
	}
}
