/*
 * DragLayer forwards its touches here. On every down, onInterceptTouchEvent records the down
 * point, and startDrag later uses it to anchor the preview. A non-null dragObject is the single
 * flag that a drag is running, and from then on every touch is taken. Moves update the preview and
 * send exit and over calls to targets as the finger crosses them. A release drops only if the
 * finger passed the touch slop and the target accepts. endDrag always tears the drag down before
 * the workspace is told the result.
 */
package com.fentenia.slauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Runs a drag over the drag layer: the picture of the item follows the finger, the drop target
 * under it is told, and on release the target that takes the item gets it. The workspace hears of
 * the end either way (onDragEnd), also when the finger never moved.
 */
final class DragController {
    private final Launcher launcher;
    /**
     * Targets are hit-tested in reverse order of adding, so the target added last wins where
     * targets overlap.
     */
    private final ArrayList<DropTargetView> dropTargets = new ArrayList<DropTargetView>();
    private final Rect hitRect = new Rect();
    /**
     * The system touch slop in pixels. Unless the finger moves farther than this from the down
     * point, the release counts as a tap and nothing is dropped.
     */
    private final int touchSlop;
    private DragObject dragObject;
    private DropTargetView lastTarget;
    /**
     * Written only on ACTION_DOWN. So startDrag must come after DragLayer has seen the down of the
     * same gesture, or the preview is anchored to an older touch.
     */
    private int downX;
    private int downY;
    private boolean moved;

    DragController(Launcher launcher) {
        this.launcher = launcher;
        touchSlop = ViewConfiguration.get(launcher).getScaledTouchSlop();
    }

    void addDropTarget(DropTargetView target) {
        dropTargets.add(target);
    }

    void removeDropTarget(DropTargetView target) {
        dropTargets.remove(target);
    }

    boolean isDragging() {
        return dragObject != null;
    }

    /**
     * Picks the item up: the view is drawn into the preview, which the finger holds where it
     * touched the view.
     */
    void startDrag(View view, Object source, Object dragInfo) {
        DragLayer dragLayer = launcher.getDragLayer();
        // The controller that owned the gesture is reset, so it stops acting on touches that now
        // belong to the drag.
        if (dragLayer.activeController != null) {
            dragLayer.activeController.resetTouchState();
        }
        // createBitmap rejects a zero width or height, so a view that is not laid out yet still
        // yields a 1x1 preview.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The view's bounds, mapped into drag layer coordinates, so the preview first appears
        // exactly over the view.
        Rect rect = new Rect(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
        dragLayer.offsetDescendantRectToMyCoords(view, rect);
        DragObject d = new DragObject();
        d.dragInfo = dragInfo;
        d.dragSource = source;
        d.sourceView = view;
        d.x = downX;
        d.y = downY;
        // Example: a down at (120, 300) on a view whose top left is at (100, 260) gives offsets 20
        // and 40. A move to (200, 400) then puts the preview at (180, 360).
        d.xOffset = downX - rect.left;
        d.yOffset = downY - rect.top;
        d.dragView = new DragPreview(launcher, bitmap);
        d.dragView.show(dragLayer, rect.left, rect.top);
        dragObject = d;
        moved = false;
        lastTarget = null;
        // The loop runs over a copy, so a target may add or remove targets in its callback without
        // breaking the iteration.
        for (DropTargetView target : new ArrayList<DropTargetView>(dropTargets)) {
            target.onDragStart(d);
        }
    }

    /**
     * Takes the touches from the views once a drag runs; the touch that takes them may be the one
     * that ends it.
     */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        // Read before the event is forwarded, so the up that ends the drag is still reported as
        // intercepted.
        boolean dragging = dragObject != null;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        } else if (dragging) {
            onTouchEvent(ev);
        }
        return dragging;
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (dragObject == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMove((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The move runs first so that lastTarget is the target under the release point
                // when drop() checks it.
                handleMove((int) ev.getX(), (int) ev.getY());
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void handleMove(int x, int y) {
        DragObject d = dragObject;
        // Once set, moved stays true for the whole drag, even if the finger comes back near the
        // down point.
        if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
            moved = true;
        }
        d.x = x;
        d.y = y;
        d.dragView.move(x - d.xOffset, y - d.yOffset);
        DropTargetView target = findDropTarget(x, y);
        // A target is told it was left only when a different target, or none, is under the finger.
        // onDragOver repeats on every move over the same target.
        if (lastTarget != null && target != lastTarget) {
            lastTarget.onDragExit(d);
        }
        lastTarget = target;
        if (target != null) {
            target.onDragOver(d);
        }
    }

    /**
     * The shown drop target under the point; the ones added last lie on top.
     */
    private DropTargetView findDropTarget(int x, int y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            View view = (View) dropTargets.get(i);
            if (view.isShown()) {
                hitRect.set(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
                launcher.getDragLayer().offsetDescendantRectToMyCoords(view, hitRect);
                if (hitRect.contains(x, y)) {
                    return dropTargets.get(i);
                }
            }
        }
        return null;
    }

    private void drop() {
        DragObject d = dragObject;
        View target = null;
        // Nothing is dropped when the finger never left the slop, when no target is under it, or
        // when the target refuses. In those cases the workspace gets a null target and a false
        // success.
        if (moved && lastTarget != null && lastTarget.acceptDrop(d)) {
            lastTarget.onDrop(d);
            target = (View) lastTarget;
        } else if (lastTarget != null) {
            lastTarget.onDragExit(d);
        }
        // Torn down first, so isDragging() is false and the preview is gone by the time the
        // workspace handles the end.
        endDrag();
        Launcher.workspace.onDragEnd(target, d, moved, target != null);
    }

    void cancelDrag() {
        DragObject d = dragObject;
        if (d == null) {
            return;
        }
        if (lastTarget != null) {
            lastTarget.onDragExit(d);
        }
        endDrag();
        // A cancel always reports the drag as moved and unsuccessful, with no target.
        Launcher.workspace.onDragEnd(null, d, true, false);
    }

    private void endDrag() {
        // Called only while a drag runs, because it reads dragObject. Both drop() and cancelDrag()
        // have a drag at this point.
        dragObject.dragView.remove();
        dragObject = null;
        lastTarget = null;
        for (DropTargetView target : new ArrayList<DropTargetView>(dropTargets)) {
            target.onDragEnd();
        }
    }
}
