/*
 * Downloads one recommendation icon off the UI thread and sets it on an image view when done. The
 * two parameters are the icon URL and then the ad id, passed in that order to loadIconBitmap.
 */
package com.fentenia.slauncher.newrecommend;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentenia.ad.BatMobiAdService;

import java.lang.ref.WeakReference;

final class IconLoadTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Weak, so a pending download does not hold the popup's view; setTarget must run before the
	 * result arrives or get() fails on null.
	 */
	WeakReference<ImageView> imageRef;
	
	@Override
	protected final Bitmap doInBackground(String... params) {
		return BatMobiAdService.loadIconBitmap(params[0], params[1], false);
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		ImageView image = imageRef.get();
		// A null bitmap leaves the stub image the popup set beforehand.
		if(image!=null&&result!=null) image.setImageBitmap(result);
	}

	final RecommendPopup popup;

	IconLoadTask(RecommendPopup popup) {
		this.popup = popup;
		
	}

	public final void setTarget(ImageView image) {
		imageRef = new WeakReference<ImageView>(image);
	}
}
