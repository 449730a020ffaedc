/*
 * Fetches one list icon off the main thread through AppPicksConfigService and shows it in the
 * image view set beforehand.
 */
package com.fentenia.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fentenia.slauncher.theme.store.config.AppPicksConfigService;

public final class AdapterImageTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView iv;

	final PicksAdapter adapter;

	@Override
	protected Bitmap doInBackground(String... params) {
		// Expects three strings in order: icon URL, package name, then the icon flag, where only
		// the text "true" counts as set.
		return AppPicksConfigService.loadIcon(params[0], params[1], TextUtils.equals(params[2], "true"));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Without a view set before execution the result is dropped; a null bitmap clears the
		// view's image.
		if (iv != null) {
			iv.setImageBitmap(bitmap);
		}
	}

	public AdapterImageTask(PicksAdapter adapter) {
		this.adapter = adapter;
	}

	public void setImageView(ImageView iv) {
		this.iv = iv;
	}
}
