/*
 * Loads a theme preview bitmap off the UI thread through ThemeConfigService.loadPreview, then sets
 * it as the background of the target ImageView on the UI thread.
 */
package com.fentenia.slauncher.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentenia.slauncher.theme.store.config.ThemeConfigService;

public final class PreviewLoadTask extends AsyncTask {

    final ThemeAdapter adapter;
    private ImageView imageView;

    public PreviewLoadTask(ThemeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Call this before execute; if no target is set, the loaded bitmap is dropped.
     */
    public final void setTarget(ImageView target) {
        imageView = target;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be a String array holding the preview URL then the package name, as
        // ThemeAdapter passes it.
        String[] path = (String[]) params;
        String previewUrl = path[0];
        String packageName = path[1];
        return ThemeConfigService.loadPreview(previewUrl, packageName);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (imageView != null) {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
}
