/*
 * Background loader for the single-wallpaper page. doInBackground makes sure the image exists at
 * the file path given as the first argument, downloading it from the activity's wallpaper URL when
 * absent, and returns that path or the "Error" marker. onPostExecute either shows the error
 * message, or decodes the file scaled to the screen into the target view. It then records the path
 * on the view's PageItem tag, marks it loaded, sets the title and hides the loading panel.
 * setTarget must be called before execute.
 */
package com.fentenia.slauncher.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.theme.store.image.ImageUtils;
import com.fentenia.slauncher.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class LoadImageTask extends AsyncTask {
	private ImageView target;
	final WallpaperViewPagerActivity activity;

	LoadImageTask(WallpaperViewPagerActivity param) {
		this.activity = param;
	}

	public final void setTarget(ImageView param) {
		this.target = param;
	}

	protected final Object doInBackground(Object[] param) {
		return fetchToFile((String[]) param);
	}

	private String fetchToFile(String[] param) {
		// A file already at the path is returned as is, with no network access.
		if (new File(param[0]).exists()) {
			return param[0];
		}

		InputStream localInputStream = null;
		HttpURLConnection localHttpURLConnection = null;
		FileOutputStream localFileOutputStream = null;
		try {
			Pair localPair = ImageUtils.openStream(this.activity,
					Uri.parse(this.activity.wallpaperData.url));

			localInputStream = (InputStream) localPair.first;
			localHttpURLConnection = (HttpURLConnection) localPair.second;
			// Throwing here sends a missing stream through the catch block, so the caller gets
			// "Error".
			if (localInputStream == null) {
				throw new Exception();
			}
			localFileOutputStream = new FileOutputStream(new File(param[0]));

			byte[] arrayOfByte = new byte[1024];
			int len;
			// Copies in 1024-byte chunks until read reports no more data.
			while ((len = localInputStream.read(arrayOfByte)) > 0) {
				localFileOutputStream.write(arrayOfByte, 0, len);
			}
			localFileOutputStream.flush();

		} catch (Exception localException) {
			localException.printStackTrace();
			// A part-written file would be taken as complete on the next load, so none is left.
			new File(param[0]).delete();
			return "Error";
		} finally {
			IoUtils.closeQuietly(localInputStream);
			IoUtils.closeQuietly(localFileOutputStream);
			if (localHttpURLConnection != null) {
				localHttpURLConnection.disconnect();
			}
		}
		return param[0];
	}

	protected final void onPostExecute(Object obj) {

		String path = (String) obj;
		if (path.equals("Error")) {
			this.activity.showMessage();
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			int width = options.outWidth;
			int height = options.outHeight;
			// The downsampling factor uses integer division. A 2160x3840 image on a 1080x1920
			// screen gives max(2, 2) = 2. A 1500x1000 image gives max(1, 0) = 1, so it is not
			// reduced.
			options.inSampleSize = ((width > DisplayInfo.widthPixels)
					|| (height > DisplayInfo.heightPixels) ? Math.max(width
					/ DisplayInfo.widthPixels, height
					/ DisplayInfo.heightPixels) : 1);

			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {

				this.target.setImageBitmap(bitmap);
				// The target's tag must be a PageItem; WallpaperPagerAdapter sets one on every
				// page it creates.
				PageItem item = (PageItem) this.target.getTag();
				item.path = path;
				item.loaded = true;
				if (this.activity.wallpaperData.title != null) {
					((TextView) this.activity.findViewById(R.id.viewer_title))
							.setText(this.activity.wallpaperData.title);
				}
				this.activity.showLoadingPanel(false);
			}
		}
	}
}
