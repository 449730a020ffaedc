/*
 * Returns the tapped icon to whoever started ChangeIconSelectActivity: the image is encoded as PNG
 * bytes under the package_icon extra with RESULT_OK, and the activity finishes afterwards.
 */
package com.fentenia.slauncher.desktop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

final class ChangeIconClickListener implements View.OnClickListener
{
    final ChangeIconSelectActivity activity;

    ChangeIconClickListener(final ChangeIconSelectActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void onClick(final View view) {
        // The view must be an ImageView holding a BitmapDrawable; this cast is outside the try.
        final Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            final byte[] byteArray = stream.toByteArray();
            final Intent intent = new Intent();
            intent.putExtra("package_icon", byteArray);
            this.activity.setResult(Activity.RESULT_OK, intent);
        } catch (Exception ex) {
            // ignore
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception ex2) {
                // ignore
            }
            // A failure above leaves no result set, yet finish still runs here.
            this.activity.finish();
        }
    }
}
