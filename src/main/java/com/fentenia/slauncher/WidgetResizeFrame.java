/*
 * Draws a frame over one widget of a CellLayout with handles on its right and bottom edges, and
 * turns drags of those handles into new cell spans. snapToWidget positions it and needs a
 * DragLayer parent with DragLayer.LayoutParams; it runs again after each span change. Spans change
 * in the widget's CellLayout.LayoutParams during the drag and reach its ItemInfo only on release.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame around a widget being resized (item action 104). Dragging its right or bottom edge
 * makes the widget wider or taller by whole cells, into free cells only; letting go saves the new
 * span in the widget's row. A touch outside the frame closes it (DragLayer).
 */
final class WidgetResizeFrame extends View {
    private final View widget;
    private final CellLayout layout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleSize;
    private boolean resizeX;
    private boolean resizeY;
    private float downX;
    private float downY;
    private int startSpanX;
    private int startSpanY;

    WidgetResizeFrame(Context context, View widget, CellLayout layout) {
        super(context);
        this.widget = widget;
        this.layout = layout;
        // Touch band of the handles in pixels (24 dp); the stroke width and the circle radius are
        // a sixth and a third of it.
        handleSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handleSize / 6f);
        paint.setColor(0xFF33B5E5);
    }

    /**
     * Lays the frame over the widget as it stands now.
     */
    void snapToWidget() {
        CellLayout.LayoutParams cell = (CellLayout.LayoutParams) widget.getLayoutParams();
        layout.cellToPoint(cell.cellX, cell.cellY, cell.spanX, cell.spanY, layout.tmpXY);
        Rect rect = new Rect(layout.tmpXY[0], layout.tmpXY[1], layout.tmpXY[0] + cell.spanX * layout.getCellWidth(),
                layout.tmpXY[1] + cell.spanY * layout.getCellHeight());
        ((DragLayer) getParent()).offsetDescendantRectToMyCoords(layout, rect);
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        lp.customPosition = true;
        lp.x = rect.left;
        lp.y = rect.top;
        lp.width = rect.width();
        lp.height = rect.height();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.drawCircle(getWidth(), getHeight() / 2f, handleSize / 3f, paint);
        canvas.drawCircle(getWidth() / 2f, getHeight(), handleSize / 3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        CellLayout.LayoutParams cell = (CellLayout.LayoutParams) widget.getLayoutParams();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press within handleSize of the right or bottom edge starts a resize, and
                // a corner press resizes both ways; returning false leaves any other press
                // unhandled.
                resizeX = ev.getX() > getWidth() - handleSize;
                resizeY = ev.getY() > getHeight() - handleSize;
                downX = ev.getX();
                downY = ev.getY();
                startSpanX = cell.spanX;
                startSpanY = cell.spanY;
                return resizeX || resizeY;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Travel is rounded to whole cells: with 100px cells, dragging 160px right from
                // span 2 gives 2 + round(1.6) = 4; Math.max avoids dividing by a zero cell size.
                int spanX = resizeX ? startSpanX + Math.round((ev.getX() - downX) / Math.max(1, layout.getCellWidth())) : cell.spanX;
                int spanY = resizeY ? startSpanY + Math.round((ev.getY() - downY) / Math.max(1, layout.getCellHeight())) : cell.spanY;
                // At least one cell and no further than the grid edge: at cellX 3 of 5 columns the
                // span is at most 2.
                spanX = Math.max(1, Math.min(spanX, layout.columns - cell.cellX));
                spanY = Math.max(1, Math.min(spanY, layout.rows - cell.cellY));
                // The new span is taken only if no other view is in it; otherwise the last good
                // span stays and the drag goes on.
                if ((spanX != cell.spanX || spanY != cell.spanY) && layout.findOccupant(cell.cellX, cell.cellY, spanX, spanY, widget) == null) {
                    cell.spanX = spanX;
                    cell.spanY = spanY;
                    widget.requestLayout();
                    snapToWidget();
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    ItemInfo info = (ItemInfo) widget.getTag();
                    // The database is written once, on release, and only if the span differs from
                    // the item's stored one.
                    if (info.spanX != cell.spanX || info.spanY != cell.spanY) {
                        info.spanX = cell.spanX;
                        info.spanY = cell.spanY;
                        LauncherModel.moveItemInDatabase(getContext(), info);
                    }
                }
                return true;
        }
        return true;
    }
}
