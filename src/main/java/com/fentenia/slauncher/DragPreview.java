/*
 * The half-transparent copy of the dragged view. DragController creates it with a bitmap of the
 * view, attaches it with show(), moves it with move() and detaches it with remove().
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * The picture of the dragged item that follows the finger over the drag layer.
 */
final class DragPreview extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint();
    /**
     * Starts at (0,0), and this class never changes it. Every caller gets the same mutable Point.
     */
    private final Point visualizeOffset = new Point();
    private final Rect dragRegion;

    DragPreview(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        this.dragRegion = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Alpha 200 of 255, so what lies under the preview shows faintly through.
        paint.setAlpha(200);
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    /** Where the outline of the drop sits, from the cell's middle. */
    Point getVisualizeOffset() {
        return visualizeOffset;
    }

    Rect getDragRegion() {
        return dragRegion;
    }

    /**
     * customPosition makes DragLayer.onLayout put the preview at x, y at the bitmap's size instead
     * of placing it by gravity.
     */
    void show(DragLayer dragLayer, int x, int y) {
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        lp.customPosition = true;
        lp.x = x;
        lp.y = y;
        dragLayer.addView(this, lp);
    }

    /**
     * Valid only after show(), because the LayoutParams cast needs DragLayer's type. requestLayout
     * makes onLayout apply the new position.
     */
    void move(int x, int y) {
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        lp.x = x;
        lp.y = y;
        requestLayout();
    }

    /**
     * Does nothing when the preview is not attached, so a second call is harmless.
     */
    void remove() {
        if (getParent() != null) {
            ((DragLayer) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
