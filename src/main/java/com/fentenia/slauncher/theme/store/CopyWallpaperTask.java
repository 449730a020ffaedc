/*
 * Runs ImageUtils.saveImage in the background, from the source set by setPath to the destination
 * passed to execute. It then marks the page item loaded and hides the activity's loading panel.
 * setPath must be called before execute, and setItem before the task finishes.
 */
package com.fentenia.slauncher.theme.store;

import android.os.AsyncTask;

import com.fentenia.slauncher.theme.store.image.ImageUtils;

final class CopyWallpaperTask extends AsyncTask {
	final WallpaperViewPagerActivity activity;
	private PageItem item = null;
	private String path = null;

	CopyWallpaperTask(WallpaperViewPagerActivity param) {
		this.activity = param;
	}

	protected final Object doInBackground(Object[] param) {
		String destPath = (String) param[0];
		ImageUtils.saveImage(this.activity, this.path, destPath);
		return null;
	}

	protected final void onPostExecute(Object param) {
		this.item.loaded = true;
		this.activity.showLoadingPanel(false);
	}

	public final void setPath(String param) {
		this.path = param;
	}

	public final void setItem(PageItem param) {
		this.item = param;
	}
}
