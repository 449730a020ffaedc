/*
 * Opens the wallpaper cropper for the page shown in the viewer only when that page's image is
 * loaded, passing the image file as the intent data and request code 1.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class CropClickListener implements View.OnClickListener {
	PageItem item;
	final WallpaperViewPagerActivity activity;

	CropClickListener(WallpaperViewPagerActivity param) {
		this.activity = param;
	}

	public final void onClick(View v) {
		int index = this.activity.viewPager.getCurrentItem();
		// In list mode the path comes from fileNames. In single mode the pager holds one page, so
		// the child at the current index carries the adapter's PageItem tag.
		if (!this.activity.isSingleWallpaper) {
			item = new PageItem(this.activity);
			item.loaded = true;
			item.path = ((String)this.activity.fileNames.get(index));
		} else {
			this.item = ((PageItem) this.activity.viewPager.getChildAt(index).getTag());
		}

		if ((this.item != null) && (this.item.loaded)) {
			Intent intent = new Intent(this.activity, WallpaperCropperActivity.class);
			intent.setData(Uri.fromFile(new File(this.item.path)));
			this.activity.startActivityForResult(intent, 1);
		}
	}
}
