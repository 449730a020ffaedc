/*
 * Supplies the viewer's zoomable pages, each tagged with a PageItem that click handlers read back.
 * Single-wallpaper mode has one page, whose image comes from the wallpaper URL or from a cached
 * local file when one exists. List mode has one page per path in fileNames, each marked loaded at
 * once. When totalMemory is below 1000000 images are decoded directly with downsampling; otherwise
 * they load through Picasso.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.theme.store.image.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

final class WallpaperPagerAdapter extends PagerAdapter {
	final WallpaperViewPagerActivity activity;

	WallpaperPagerAdapter(WallpaperViewPagerActivity param) {
		this.activity = param;
	}

	public final int getCount() {

		if (this.activity.isSingleWallpaper) {
			return 1;
		} else {
			// A null list counts as empty.
			if (this.activity.fileNames == null) {
				return 0;
			} else {
				return this.activity.fileNames.size();
			}
		}
	}

	public final Object instantiateItem(ViewGroup container, int position) {

		Context context = null;

		if (container != null) {
			context = container.getContext();
		}

		// Falls back to the activity when the container gives no context.
		if (context == null)
			context = this.activity;

		PhotoView photo = new PhotoView(context);

		PageItem item = new PageItem(this.activity);

		photo.setTag(item);
		if (this.activity.isSingleWallpaper) {
			Uri uri = Uri.parse(this.activity.wallpaperData.url);
			String url = ImageUtils.getLocalPath(uri);

			// Shows the localPath image at once. LoadImageTask then fetches or reuses the file at
			// the local path, swaps it in and marks the item loaded.
			if (DisplayInfo.totalMemory < 1000000L) {

				photo.setImageBitmap(BitmapFactory.decodeFile(this.activity.wallpaperData.localPath));

				LoadImageTask localLoadImageTask = new LoadImageTask(this.activity);
				localLoadImageTask.setTarget(photo);
				localLoadImageTask.execute(new String[] { url });
			} else {
				// When the cached file exists, Picasso reads it instead of the network URL, and
				// the callback is told so it skips the copy.
				boolean fileExists = new File(url).exists();
				if (fileExists) {
					uri = Uri.fromFile(new File(url));
				}

				// The path is recorded now, but loaded stays false until ImageLoadCallback reports
				// success.
				item.path = url;
				Drawable d = BitmapDrawable.createFromPath(this.activity.wallpaperData.localPath);

				if (this.activity.wallpaperData.title != null) {
					((TextView) this.activity.findViewById(R.id.viewer_title)).setText(this.activity.wallpaperData.title);
				}
				RequestCreator r = Picasso.with(container.getContext()).load(uri);
				// The localPath image, if it decodes, is the placeholder shown while Picasso
				// loads.
				if (d == null) {
					r.noPlaceholder();
				} else {
					r.placeholder(d);
				}
				r.into(photo, new ImageLoadCallback(this, fileExists, url, item));
			}
		} else {
			item.path = ((String) this.activity.fileNames.get(position));
			item.loaded = true;
			// Same downsampling as LoadImageTask: a 2160x3840 image on a 1080x1920 screen decodes
			// at half size.
			if (DisplayInfo.totalMemory < 1000000L) {

				BitmapFactory.Options localOptions = new BitmapFactory.Options();
				localOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(item.path, localOptions);

				int width = localOptions.outWidth;
				int height = localOptions.outHeight;
				int sampleSize = 1;
				if ((width > DisplayInfo.widthPixels) || (height > DisplayInfo.heightPixels)) {
					sampleSize = Math.max(width / DisplayInfo.widthPixels, height / DisplayInfo.heightPixels);
				}
				localOptions.inSampleSize = sampleSize;
				localOptions.inJustDecodeBounds = false;
				photo.setImageBitmap(BitmapFactory.decodeFile(item.path, localOptions));
			} else {
				Picasso
						.with(container.getContext())
						.load(Uri.fromFile(new File(item.path)))
						.noPlaceholder().into(photo);
			}
		}

		container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photo;
	}

	public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
		paramViewGroup.removeView((View) paramObject);
	}

	public final boolean isViewFromObject(View paramView, Object paramObject) {
		// instantiateItem returns the page view itself, so a page matches only its own view.
		return paramView == paramObject;
	}

	public final int getItemPosition(Object paramObject) {
		// POSITION_NONE makes every notifyDataSetChanged recreate all pages.
		return POSITION_NONE;
	}
}
