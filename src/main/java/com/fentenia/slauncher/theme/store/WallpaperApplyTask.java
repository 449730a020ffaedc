/*
 * Sets the viewed image as the system wallpaper off the UI thread. It decodes the PageItem's file
 * either downsampled, or at full size and then processed. Whether or not a bitmap was set, it then
 * returns RESULT_OK with "order" = "finish" and finishes the activity.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.theme.store.image.ImageUtils;
import com.fentenia.slauncher.util.EventLogger;

import java.io.File;
import java.io.IOException;

final class WallpaperApplyTask implements Runnable {
	final SetWallpaperClickListener owner;

	WallpaperApplyTask(SetWallpaperClickListener param) {
		this.owner = param;
	}

	public final void run() {
		Bitmap bitmap = null;

		try {

			// Below the 1000000 totalMemory threshold, the full-size decode is skipped.
			if (DisplayInfo.totalMemory < 1000000L) {
				bitmap = loadScaledBitmap();
			} else {
				bitmap = BitmapFactory.decodeFile(this.owner.item.path);
				bitmap = ImageUtils.processBitmap(bitmap);
			}

		} catch (Exception | OutOfMemoryError localException) {
			// Fall back to a downsampled decode.
			try {
				// Any exception or OutOfMemoryError retries once with a downsampled decode; a
				// second failure is ignored.
				bitmap = loadScaledBitmap();
			} catch (Exception | OutOfMemoryError localException2) {
			}
		}

		WallpaperManager manager = WallpaperManager.getInstance(this.owner.activity);
		// Asks for a wallpaper twice the screen width and one screen high.
		manager.suggestDesiredDimensions(2 * DisplayInfo.widthPixels, DisplayInfo.heightPixels);

		if (bitmap != null) {
			try {
				manager.setBitmap(WallpaperViewPagerActivity.scaleBitmap(bitmap));

				// Reached only when setBitmap did not throw, so a failed set skips the import.
				WallpaperCropperActivity.importWallpaper(this.owner.activity, Uri.fromFile(new File(this.owner.item.path)), false);

			} catch (IOException localIOException) {

				localIOException.printStackTrace();
			}
		}

		EventLogger.logEvent("KKPlay", "setWallpaper", "label");
		Intent intent = new Intent();
		intent.putExtra("order", "finish");
		this.owner.activity.setResult(Activity.RESULT_OK, intent);
		this.owner.activity.finish();
	}

	private Bitmap loadScaledBitmap()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(this.owner.item.path, options);

		int width = options.outWidth;
		int height = options.outHeight;
		int scale = 1;
		// Same integer-division sampling as the viewer: 2160x3840 on a 1080x1920 screen gives 2,
		// and smaller images keep 1.
		if ((width > DisplayInfo.widthPixels) || (height > DisplayInfo.heightPixels)) {
			scale = Math.max(width / DisplayInfo.widthPixels, height / DisplayInfo.heightPixels);
		}

		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(this.owner.item.path, options);
	}
}
