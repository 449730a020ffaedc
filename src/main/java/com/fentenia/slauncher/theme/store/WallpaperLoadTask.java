/*
 * Decodes a bitmap from a URI string on a background thread and, when done, sets it on the image
 * view given by setTarget if that view still exists. The view is held through a weak reference, so
 * a pending task does not keep a discarded view in memory.
 */
package com.fentenia.slauncher.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentenia.slauncher.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class WallpaperLoadTask
  extends AsyncTask
{
  private WeakReference imageViewRef;
  final OnlineWallpaperAdapter owner;
  
  public WallpaperLoadTask(OnlineWallpaperAdapter paramOnlineWallpaperAdapter)
  {
    this.owner = paramOnlineWallpaperAdapter;
  }
  
  @Override
  protected final Object doInBackground(Object... paramVarArgs)
  {
    // The first execute argument must be the URI string; it is parsed here on the worker thread.
    return WpaperConfigService.loadBitmap(this.owner.context, Uri.parse((String)paramVarArgs[0]));
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    if ((this.imageViewRef != null) && (this.imageViewRef.get() != null)) {
      ((ImageView)this.imageViewRef.get()).setImageBitmap((Bitmap)paramObject);
    }
  }
  
  public final void setTarget(ImageView paramImageView)
  {
    if (paramImageView == null)
    {
      this.imageViewRef = null;
      return;
    }
    this.imageViewRef = new WeakReference(paramImageView);
  }
}
