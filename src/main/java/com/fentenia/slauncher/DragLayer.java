/*
 * Root of the launcher window. On each touch down it closes any resize frame and open folder the
 * touch misses. Every other touch goes to dragController, which takes all touches while a drag
 * runs. After the normal layout, children whose LayoutParams set customPosition are placed at
 * absolute x and y. DragPreview moves this way, and only one resize frame exists at a time.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The root of the launcher's window, over which items are dragged.
 */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Brings the layer back to rest: no running animation, shown and opaque.
     */
    void reset() {
        clearAnimation();
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    // ---- the launcher's own widgets (App Picks) ----
    TouchController activeController;

    /**
     * The controller that took the current gesture (set on its touch down).
     */
    void setActiveController(TouchController controller) {
        activeController = controller;
    }

    // ---- drag and drop, the resize frames, the open folder ----
    DragController dragController;
    /**
     * At most one entry, because addResizeFrame clears the list before adding.
     */
    private final ArrayList<WidgetResizeFrame> resizeFrames = new ArrayList<WidgetResizeFrame>();
    private final Rect hitRect = new Rect();

    /**
     * A touch outside the resize frames closes them, one outside the open folder closes it; while
     * an item is dragged, the drag controller takes every touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the newest frame is hit-tested. A down on it keeps it open, and a down anywhere
            // else removes it.
            if (!resizeFrames.isEmpty() && !isEventOver(resizeFrames.get(resizeFrames.size() - 1), ev)) {
                clearAllResizeFrames();
            }
            Launcher launcher = Workspace.launcher;
            // Returning true takes the whole gesture, so the touch that closes the folder reaches
            // no view beneath.
            if (launcher != null && launcher.isFolderOpen() && !isEventOver(launcher.folderAnimationView, ev)) {
                launcher.closeFolder();
                return true;
            }
        }
        // Until dragController is set, touches pass through to the children untouched.
        return dragController != null && dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController != null && dragController.onTouchEvent(ev);
    }

    private boolean isEventOver(View view, MotionEvent ev) {
        // The view's own bounds, from 0,0, mapped into this layer's coordinates before the point
        // is tested.
        hitRect.set(0, 0, view.getWidth(), view.getHeight());
        offsetDescendantRectToMyCoords(view, hitRect);
        return hitRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after FrameLayout's layout, so the custom position overrides the gravity placement.
        // lp.width and lp.height are used as pixel sizes.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).customPosition) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    void addWidgetResizeFrame(LauncherWidgetView widget, CellLayout layout) {
        addResizeFrame(widget, layout);
    }

    void addLayoutResizeFrame(LongPressTouchLayout widget, CellLayout layout) {
        addResizeFrame(widget, layout);
    }

    private void addResizeFrame(View widget, CellLayout layout) {
        clearAllResizeFrames();
        WidgetResizeFrame frame = new WidgetResizeFrame(getContext(), widget, layout);
        resizeFrames.add(frame);
        // The frame is added at zero size, and snapToWidget runs only after it is attached to this
        // layer.
        addView(frame, new LayoutParams(0, 0));
        frame.snapToWidget();
    }

    void clearAllResizeFrames() {
        // The views are removed first, then the list is cleared, so no frame stays tracked after
        // it leaves the layer.
        for (WidgetResizeFrame frame : resizeFrames) {
            removeView(frame);
        }
        resizeFrames.clear();
    }

    /**
     * A child placed by hand at x, y (customPosition), or by the frame's gravity.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Pixel position in this layer, read by onLayout only when customPosition is true.
         */
        public int x;
        public int y;
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
