/*
 * Every gesture is intercepted and handled in onTouchEvent. A down on an item posts the long-press
 * runnable. Moves then either scroll the pages or, once dragIndex is set, make drag() follow the
 * finger and start the edge ticks. An up or cancel ends in drop, snapToPage or click. Pages lie
 * side by side, so the horizontal scroll divided by the view width gives the page. computeScroll
 * calls drag() again while the scroller turns pages, so a held item stays under the finger.
 */
package com.fentenia.draggablegridviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Stand-in for the DraggableGridViewPager library, which no registry serves; written from its
 * callers in this package. The adapter's views stand in pages of COLUMNS x ROWS cells, side by
 * side. A swipe turns the page; a long press picks an item up, the item follows the finger
 * (held at the left or right edge, the pages turn) and letting it go on another cell reports
 * the move to the OnItemMoveListener; a tap reports a click.
 */
public class DraggableGridViewPager extends ViewGroup {
    private static final int COLUMNS = 4;
    private static final int ROWS = 4;
    private static final int PAGE_SIZE = COLUMNS * ROWS;
    private static final int TICK_DELAY = 700;

    private ListAdapter adapter;
    private final DataSetObserver observer = new PagerDataSetObserver(this);
    private AdapterView.OnItemClickListener clickListener;
    private AdapterView.OnItemLongClickListener longClickListener;
    private OnItemMoveListener moveListener;
    private final Scroller scroller;
    private final int touchSlop;
    private int currentPage;

    private float downX;
    private float lastX;
    private float lastY;
    private int downScrollX;
    private int downIndex = -1;
    private boolean scrolling;
    private int dragIndex = -1;
    private int dropIndex = -1;
    private boolean clickAfterLongPress;
    private final Runnable longPressRunnable = new PagerUpdateRunnable(this);
    private final Runnable tickRunnable = new PagerTickRunnable(this);
    boolean tickActive;
    private int tickDirection;

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        onDataSetChanged();
    }

    /**
     * PagerCallback declares no methods, so there is nothing to call on it.
     */
    public void setPagerCallback(PagerCallback callback) {
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        moveListener = listener;
    }

    /**
     * One view per adapter item, made afresh.
     */
    void onDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        currentPage = Math.min(currentPage, getPageCount() - 1);
        requestLayout();
    }

    private int getPageCount() {
        return Math.max(1, (getChildCount() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = width / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            int cell = i % PAGE_SIZE;
            int left = i / PAGE_SIZE * width + cell % COLUMNS * cellWidth;
            int top = cell / COLUMNS * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    /**
     * The item picked up is drawn over the others.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (dragIndex < 0 || dragIndex >= childCount) {
            return i;
        }
        return i == childCount - 1 ? dragIndex : i >= dragIndex ? i + 1 : i;
    }

    /**
     * The item in the cell under (x, y) of this view, or -1 for an empty cell.
     */
    private int indexAt(float x, float y) {
        int width = getWidth();
        int contentX = (int) x + getScrollX();
        if (width == 0 || contentX < 0 || y < 0 || y >= getHeight()) {
            return -1;
        }
        int column = Math.min(COLUMNS - 1, contentX % width / (width / COLUMNS));
        int row = Math.min(ROWS - 1, (int) y / (getHeight() / ROWS));
        int index = contentX / width * PAGE_SIZE + row * COLUMNS + column;
        return index < getChildCount() ? index : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = lastX;
                downScrollX = getScrollX();
                scrolling = false;
                downIndex = indexAt(lastX, lastY);
                if (downIndex >= 0) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    drag();
                } else if (scrolling || Math.abs(lastX - downX) > touchSlop) {
                    scrolling = true;
                    removeCallbacks(longPressRunnable);
                    int max = (getPageCount() - 1) * getWidth();
                    scrollTo((int) Math.max(0, Math.min(max, downScrollX - (lastX - downX))), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                tickActive = false;
                if (dragIndex >= 0) {
                    drop(event.getActionMasked() == MotionEvent.ACTION_UP);
                } else if (scrolling) {
                    float moved = lastX - downX;
                    snapToPage(moved < -getWidth() / 4 ? currentPage + 1 : moved > getWidth() / 4 ? currentPage - 1 : currentPage);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downIndex >= 0) {
                    click(downIndex);
                }
                break;
        }
        return true;
    }

    private void click(int index) {
        if (clickListener != null) {
            clickListener.onItemClick(null, getChildAt(index), index, adapter.getItemId(index));
        }
    }

    /**
     * The long press: the item under the finger is picked up.
     */
    void update() {
        if (downIndex < 0 || scrolling) {
            return;
        }
        clickAfterLongPress = longClickListener != null
                && !longClickListener.onItemLongClick(null, getChildAt(downIndex), downIndex, adapter.getItemId(downIndex));
        dragIndex = downIndex;
        dropIndex = downIndex;
        getChildAt(dragIndex).setAlpha(0.7f);
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        invalidate();
    }

    private void drag() {
        View child = getChildAt(dragIndex);
        child.setTranslationX(lastX + getScrollX() - (child.getLeft() + child.getWidth() / 2));
        child.setTranslationY(lastY - (child.getTop() + child.getHeight() / 2));
        int index = indexAt(lastX, lastY);
        if (index >= 0) {
            dropIndex = index;
        }
        int edge = getWidth() / 10;
        tickDirection = lastX < edge ? -1 : lastX > getWidth() - edge ? 1 : 0;
        if (tickDirection != 0 && !tickActive) {
            tickActive = true;
            scheduleTick();
        } else if (tickDirection == 0) {
            tickActive = false;
        }
    }

    private void drop(boolean up) {
        View child = getChildAt(dragIndex);
        child.setTranslationX(0);
        child.setTranslationY(0);
        child.setAlpha(1);
        int from = dragIndex;
        dragIndex = -1;
        if (up && dropIndex != from && moveListener != null) {
            moveListener.onItemMoved(from, dropIndex);
        } else if (up && clickAfterLongPress) {
            click(from);
        }
        invalidate();
    }

    /**
     * While an item is held at an edge, the next page comes in on each tick.
     */
    void performTick() {
        snapToPage(currentPage + tickDirection);
    }

    void scheduleTick() {
        postDelayed(tickRunnable, TICK_DELAY);
    }

    private void snapToPage(int page) {
        currentPage = Math.max(0, Math.min(getPageCount() - 1, page));
        scroller.startScroll(getScrollX(), 0, currentPage * getWidth() - getScrollX(), 0, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (dragIndex >= 0) {
                drag();
            }
            postInvalidate();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPage = saved.currentPage;
        requestLayout();
    }

    /**
     * The page shown.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }
}
