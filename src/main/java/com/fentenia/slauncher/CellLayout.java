package com.fentenia.slauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the desktop: a grid of rows x columns cells; each child sits in its cell and span.
 */
public class CellLayout extends ViewGroup {
    int rows;
    int columns;
    private int cellWidth;
    private int cellHeight;

    public CellLayout(Context context, int rows, int columns) {
        super(context);
        this.rows = rows;
        this.columns = columns;
    }

    void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        requestLayout();
    }

    /**
     * Adds the view at the item's cell and span; false when they lie outside the grid.
     */
    boolean addViewToCellLayout(View child, ItemInfo info) {
        if (info.cellX < 0 || info.cellY < 0 || info.cellX + info.spanX > columns || info.cellY + info.spanY > rows) {
            return false;
        }
        LayoutParams lp = new LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
        addView(child, lp);
        return true;
    }

    /**
     * The view that covers the cell, or null.
     */
    View getChildAt(int cellX, int cellY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (cellX >= lp.cellX && cellX < lp.cellX + lp.spanX && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        cellWidth = columns > 0 ? width / columns : 0;
        cellHeight = rows > 0 ? height / rows : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.setup(cellWidth, cellHeight);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * A child's cell and span, and its place in pixels. While animationDone is false an animation
     * owns x and y; otherwise they follow the cell.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int cellX;
        int cellY;
        int spanX;
        int spanY;
        int x;
        int y;
        boolean animationDone = true;

        LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        void setup(int cellWidth, int cellHeight) {
            width = spanX * cellWidth;
            height = spanY * cellHeight;
            if (animationDone) {
                x = cellX * cellWidth;
                y = cellY * cellHeight;
            }
        }
    }
}
