/*
 * Picasso callback for the single-wallpaper page: an error shows the activity's message, and
 * success marks the page item loaded and hides the loading panel.
 */
package com.fentenia.slauncher.theme.store;

import com.squareup.picasso.Callback;

final class ImageLoadCallback implements Callback {
	final WallpaperPagerAdapter adapter;
	private final boolean exists;
	private final PageItem item;
	private final String path;

	ImageLoadCallback(WallpaperPagerAdapter adapter, boolean exists, String path, PageItem item) {
		this.adapter = adapter;
		this.exists = exists;
		this.path = path;
		this.item = item;
	}

	public final void onError() {
		this.adapter.activity.showMessage();
	}

	public final void onSuccess() {
		// With no cached file, the image came from the URL, so CopyWallpaperTask writes it to path
		// and then sets loaded itself.
		if (!this.exists) {
			CopyWallpaperTask localCopyWallpaperTask = new CopyWallpaperTask(this.adapter.activity);
			localCopyWallpaperTask.setPath(this.adapter.activity.wallpaperData.url);
			localCopyWallpaperTask.execute(new String[] { this.path });
			localCopyWallpaperTask.setItem(this.item);
		} else {
			this.item.loaded = true;
			this.adapter.activity.showLoadingPanel(false);
		}
	}
}
