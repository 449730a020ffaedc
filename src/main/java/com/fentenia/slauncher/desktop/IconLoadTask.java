/*
 * Loads named drawables from another package's resources as bitmaps in the background and then
 * puts them into ImageViews on the main thread, matching each view to a name by list index. The
 * constructor looks up that package's Resources once and stores them on the shared
 * IconSingleListItemView. The background step first waits on the view's lock while its
 * pauseLoading flag is set. It then takes bitmaps from the view's weak-reference iconCache or
 * decodes them at the dashboard icon size.
 */
package com.fentenia.slauncher.desktop;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.util.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

final class IconLoadTask extends AsyncTask {
    final IconSingleListItemView view;
    int requestId;
    /**
     * Weak references to target ImageViews; the entry at index i receives the bitmap named by
     * iconNames entry i.
     */
    ArrayList imageViews;
    ArrayList iconNames;
    String packageName;

    protected final Object doInBackground(Object... params) {
        return loadIcons();
    }

    protected final void onPostExecute(Object result) {
        HashMap icons = (HashMap) result;
        WeakReference imageViewRef;
        ImageView view;
        // After cancellation the result is dropped, so no view is touched.
        if (isCancelled()) {
            icons = null;
        }
        if (icons != null && this.imageViews != null) {
            for (int i = 0; i < this.imageViews.size(); i++) {
                imageViewRef = (WeakReference) this.imageViews.get(i);
                // The view is read once, since it may be collected between two reads.
                if (imageViewRef != null && (view = (ImageView) imageViewRef.get()) != null) {
                    // A view whose index has no matching name, or whose name produced no bitmap,
                    // gets null here and is disabled below.
                    Bitmap bitmap = i < this.iconNames.size() ? (Bitmap) icons.get(this.iconNames.get(i)) : null;
                    if (view == null || bitmap == null) {
                        view.setEnabled(false);
                        view.setOnClickListener(null);
                        view.setImageBitmap(null);
                    } else {
                        view.setImageBitmap(bitmap);
                        view.setEnabled(true);
                    }
                }
            }
        }
        super.onPostExecute(icons);
    }

    public IconLoadTask(IconSingleListItemView view2, int atIndex, ArrayList iconArray, ArrayList imageViewArray, String packageName2) {
        super();
        this.view = view2;
        this.requestId = atIndex;
        this.imageViews = imageViewArray;
        this.iconNames = iconArray;
        this.packageName = packageName2;
        // The Resources are resolved only when the view has none yet and are then reused by later
        // tasks; if the package is not found they stay null, and loadIcon returns null for every
        // name.
        if (view2.iconResources == null) {
            PackageManager packageManager = view2.context.getPackageManager();
            try {
                view2.iconResources = packageManager.getResourcesForApplication(this.packageName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    private HashMap loadIcons() {
        // Wait until icon loading is allowed again
        synchronized (this.view.lock) {
            // An interrupt, as from cancel(true), only ends the current wait; the loop then exits
            // because isCancelled is true. Code that clears pauseLoading must notify this lock, or
            // the thread keeps waiting.
            while (this.view.pauseLoading && !isCancelled()) {
                try {
                    this.view.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        // Null names, or a cancel during the wait, give a null result, which onPostExecute treats
        // as nothing to show.
        if (this.iconNames == null || isCancelled()) {
            return null;
        }
        int i = this.iconNames.size();
        HashMap iconMap = new HashMap(i);
        for (int loopIdx = 0; loopIdx < i; loopIdx++) {
            String iconName = (String) this.iconNames.get(loopIdx);
            WeakReference bitmapRef = (WeakReference) this.view.iconCache.get(iconName);
            Bitmap icon;
            // A cached bitmap is used only while its weak reference still holds it and it has not
            // been recycled; otherwise it is decoded again.
            if (bitmapRef == null || (icon = (Bitmap) bitmapRef.get()) == null || icon.isRecycled()) {
                Bitmap bitmap = loadIcon(this.packageName, iconName);
                if (bitmap == null || bitmap.isRecycled()) {
                    // One failed icon aborts the whole batch, so no view in this task is updated;
                    // the cached empty reference does not block a later retry, because get() on it
                    // returns null.
                    this.view.iconCache.put(iconName, new WeakReference(null));
                    return null;
                }
                this.view.iconCache.put(iconName, new WeakReference(bitmap));
                iconMap.put(iconName, bitmap);
            } else {
                iconMap.put(iconName, icon);
            }
        }
        return iconMap;
    }

    private Bitmap loadIcon(String packageName, String iconName) {
		try {
			if (view.iconResources != null && iconName != null) {
			    Resources res = view.context.getResources();
			    // Width and height are both this launcher's dashboard icon dimension in pixels,
			    // truncated to an int.
			    int iconSize = (int) res.getDimension(R.dimen.icon_size_dashboard);
			    int drawableid = view.iconResources.getIdentifier(iconName, "drawable", packageName);
			    // getIdentifier returns 0 when the package has no drawable of that name, which
			    // leads to null.
			    if (drawableid != 0) {
			        return BitmapUtils.decodeResource(view.iconResources, drawableid, iconSize, iconSize);
			    }
			}
		} catch (Exception e2) {
		} catch (Error error) {
		}
        return null;
    }
}
