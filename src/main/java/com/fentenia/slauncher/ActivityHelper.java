/*
 * Wraps activity starts so that a missing or forbidden target shows a short toast and returns
 * false instead of throwing, and draws bitmaps at icon size. startActivitySafely works from any
 * Context, while startActivityForResultSafely needs an Activity to receive the result.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

/**
 * Starts activities for the launcher without letting a missing or forbidden one crash it.
 */
public final class ActivityHelper {
    public static boolean startActivitySafely(Context context, Intent intent) {
        // A context that is not an activity can start activities only in a new task; note that the
        // flag is added to the caller's own intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * The bitmap drawn at the launcher's icon size.
     */
    public static Bitmap createIconBitmap(Context context, Bitmap bitmap) {
        // Wrapping the bitmap with the context's resources gives the drawable the screen density
        // before IconUtils draws it.
        return IconUtils.createIconBitmap(new BitmapDrawable(context.getResources(), bitmap), context);
    }

    // ---- the icon editor ----
    /**
     * Starts the activity for its result without letting a missing one crash the launcher.
     */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        // Unlike startActivitySafely, this adds no new-task flag, so the result comes back to this
        // activity.
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * The icon drawn at scale in the middle of a size x size bitmap, grown to hold it above 1.
     */
    public static Bitmap createIconBitmap(Context context, Bitmap icon, int size, float scale) {
        // With size 96, scale 0.75 gives side 72, box 96 and inset 12, which centres the icon;
        // scale 1.25 gives side 120, box 120 and inset 0.
        int side = Math.round(size * scale);
        int box = Math.max(size, side);
        Bitmap result = Bitmap.createBitmap(box, box, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int inset = (box - side) / 2;
        // A null source rect scales the whole icon into the target square, and the filter flag
        // smooths the scaling.
        canvas.drawBitmap(icon, null, new Rect(inset, inset, inset + side, inset + side), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Detaches the canvas so it no longer refers to the returned bitmap.
        canvas.setBitmap(null);
        return result;
    }
}
