package com.fentenia.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.fentenia.ad.AdAppInfo;
import com.fentenia.slauncher.R;

import java.lang.ref.WeakReference;

final class AdBitmapTask extends AsyncTask {
	
	final AppPicksWidget widget;

	AdAppInfo ad;
	/**
	 * Weak, so a pending load does not keep a detached view alive. A cleared reference drops the
	 * result.
	 */
	final WeakReference viewRef;

	public AdBitmapTask(AppPicksWidget widget, RecyclingImageView view, AdAppInfo ad) {
		this.widget = widget;
		this.ad = ad;
		this.viewRef = new WeakReference(view);
	}

	protected final Object doInBackground(Object... params) {
		Bitmap bitmap = null;
		if (ad == null) {
			bitmap = null;
		} else {
			bitmap = AppPicksWidget.decodeAdBitmap(ad);
		}
		return bitmap;
	}
	
	protected final void onPostExecute(Object result) {
		Bitmap b = (Bitmap)result;
		super.onPostExecute(b);
		RecyclingImageView view = (RecyclingImageView)viewRef.get();
		if (view != null) {
			if (b != null || ad != null || (ad != null && !ad.defaultIconName.isEmpty())) {
				view.setOnClickListener(new AdClickListener(this));
			}
			// Fall back to the ad's bundled drawable, or the default icon
			if (b == null && ad != null) {
				int defaultImage = R.drawable.kk_default_app_icon;
				if (ad.defaultIconName != null) {
					// getIdentifier returns 0 when no drawable has that name, which keeps the
					// default icon.
					int id = widget.getResources().getIdentifier(ad.defaultIconName, "drawable", widget.context.getPackageName());
					if (id > 0) {
						defaultImage = id;
					}
				}
				Drawable drawable = widget.getResources().getDrawable(defaultImage);
				// The fallback drawable must be a BitmapDrawable, or this cast fails. Its bitmap is
				// shared through the resources' cache, so a copy is wrapped and recycled.
				b = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			}
			// Even the fallback bitmap is wrapped, so it follows RecyclingBitmapDrawable's display
			// counting.
			Drawable drawable = new RecyclingBitmapDrawable(widget.getResources(), b);
			view.setImageDrawable(drawable);
		}
	}
}
