/*
 * Lays out a page's children on a grid of equal cells and carries that page's drag-and-drop
 * visuals. onMeasure divides the page size by columns and rows, and each child's LayoutParams turn
 * cell and span into pixels there. createArea makes room for a dragged item: it registers every
 * other child in a ReorderState, tries pushViews toward up to four sides in an order set by where
 * the finger is, then by mode wobbles, moves for now, or moves and saves the pushed items;
 * revertTempState undoes the temporary moves. dispatchDraw paints the drop highlight, folder rings
 * and open-folder mark under the children and two cross-fading drop outlines over them.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * One page of the desktop: a grid of rows x columns cells; each child sits in its cell and span.
 */
public class CellLayout extends ViewGroup {
    int rows;
    int columns;
    /**
     * Set only in onMeasure; until the first measure they are 0, so cellToPoint and the drawing
     * code give 0 positions.
     */
    private int cellWidth;
    private int cellHeight;

    public CellLayout(Context context, int rows, int columns) {
        super(context);
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Children keep their cell numbers; the new sizes apply at the next measure.
     */
    void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        requestLayout();
    }

    /**
     * Adds the view at the item's cell and span; false when they lie outside the grid.
     */
    boolean addViewToCellLayout(View child, ItemInfo info) {
        // Example: on a 4-column grid, cellX 3 with spanX 2 reaches 5 > 4 and is refused.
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
        // Uses the committed cells, not temporary ones; where children overlap, the first in child
        // order wins.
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
        // Integer division drops the remainder: 1000 px over 3 columns gives 333 px cells and
        // leaves 1 px unused; zero columns or rows give 0-sized cells instead of dividing by zero.
        cellWidth = columns > 0 ? width / columns : 0;
        cellHeight = rows > 0 ? height / rows : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // This must run before onLayout, which only reads the x, y, width and height computed
            // here.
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
            // GONE children are still measured but are not given a place.
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // addViewToCellLayout always supplies this class, and the casts in measure, layout and the
        // drag code rely on every child carrying it.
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
        /** A cell taken for now while a drag pushes the child aside; it shows while useTmpCoords is set. */
        int tmpCellX;
        /**
         * tmpCellX and tmpCellY are written by createArea and cleared through useTmpCoords in
         * revertTempState.
         */
        int tmpCellY;
        boolean useTmpCoords;

        LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            // MATCH_PARENT is only a starting value; setup overwrites width and height at each
            // measure.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        /**
         * Example: spanX 2 with 216 px cells gives width 432, and cellX 3 gives x 648; while an
         * animation runs, x and y are left to it.
         */
        void setup(int cellWidth, int cellHeight) {
            width = spanX * cellWidth;
            height = spanY * cellHeight;
            if (animationDone) {
                x = (useTmpCoords ? tmpCellX : cellX) * cellWidth;
                y = (useTmpCoords ? tmpCellY : cellY) * cellHeight;
            }
        }
    }

    // ---- drag and drop: room made by pushing items aside, drop outlines, the folder ring ----
    /** The drop outlines: each one's picture, place and how far it has faded in. */
    final float[] outlineFades = new float[2];
    /**
     * The pixel rectangle of each outline slot, matched to the outlines array by index.
     */
    final Rect[] dirtyRects = {new Rect(), new Rect()};
    private final CellDrawingCache[] outlines = {new CellDrawingCache(), new CellDrawingCache()};
    /**
     * One animator per slot, so a new fade on a slot cancels the one still running there.
     */
    private final ValueAnimator[] outlineAnimators = new ValueAnimator[2];
    /**
     * Index of the slot that last faded in; visualizeDropLocation moves it to the other slot.
     */
    private int currentOutline;
    /**
     * Keyed by LayoutParams so a new move of a child cancels its running one before starting.
     */
    final HashMap<LayoutParams, Animator> layoutAnimators = new HashMap<LayoutParams, Animator>();
    /**
     * Wobble animations, settled and cleared all together by settleReorderHints.
     */
    final HashMap<View, ReorderAnimation> reorderAnimations = new HashMap<View, ReorderAnimation>();
    /**
     * Shared scratch output for cellToPoint, overwritten on every call.
     */
    final int[] tmpXY = new int[2];
    /** How far a wobbling item leans toward where it would go. */
    float wobbleAmount = 6f;
    /** The highlight of the page under a drag; it fades out after the drag leaves (HighlightFadeRunnable). */
    float settleProgress;
    private final Runnable settleRunnable = new HighlightFadeRunnable(this);
    private final ArrayList<FolderRing> folderRings = new ArrayList<FolderRing>();
    /** The cell of the folder that is open, marked while it is away from its cell. */
    private final int[] folderLeaveBehind = {-1, -1};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    int getCellWidth() {
        return cellWidth;
    }

    int getCellHeight() {
        return cellHeight;
    }

    /** The scale that the items rest at. */
    float getScale() {
        // Always 1 here.
        return 1f;
    }

    /**
     * The top left corner of the cell in pixels.
     */
    void cellToPoint(int cellX, int cellY, int spanX, int spanY, int[] out) {
        // Span is ignored: the result is only the top-left corner.
        out[0] = cellX * cellWidth;
        out[1] = cellY * cellHeight;
    }

    /**
     * The child that covers part of the cells as they show now (a child pushed aside for now counts
     * where it stands), other than ignore; null when they are free.
     */
    View findOccupant(int cellX, int cellY, int spanX, int spanY, View ignore) {
        // Both rectangles are in cell units; Rect.intersects needs real overlap, so an item ending
        // at column 2 and an area starting at column 2 do not collide.
        Rect area = new Rect(cellX, cellY, cellX + spanX, cellY + spanY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = lp.useTmpCoords ? lp.tmpCellX : lp.cellX;
            int y = lp.useTmpCoords ? lp.tmpCellY : lp.cellY;
            if (child != ignore && Rect.intersects(area, new Rect(x, y, x + lp.spanX, y + lp.spanY))) {
                return child;
            }
        }
        return null;
    }

    /**
     * Makes room for an item of spanX x spanY cells at the cells nearest to (pixelX, pixelY): the
     * items in the way are pushed aside, away from the finger, the dragged view not counting. Mode
     * 0 moves them there for now (revertTempState takes them back), 1 moves them there for good and
     * saves their rows, 2 only shows where they would go with a wobble, and any other mode only
     * looks. Gives the cell of the room, or -1s when there is none; resultSpan gets its span.
     */
    int[] createArea(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY, View dragView, int[] result,
            int[] resultSpan, int mode) {
        // result now holds the top-left cell chosen by Workspace.findNearestArea, and the
        // rectangle below is built from it.
        result = Workspace.findNearestArea(pixelX, pixelY, spanX, spanY, this, result);
        Rect area = new Rect(result[0], result[1], result[0] + spanX, result[1] + spanY);
        // Every child except the dragged view is registered, not only those in the way, so
        // pushViews can pull in any child the moving group runs into.
        ReorderState state = new ReorderState(this, (byte) 0);
        state.columns = columns;
        state.rows = rows;
        ArrayList<View> inTheWay = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dragView) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                CellRegion region = new CellRegion(this);
                region.cellX = lp.cellX;
                region.cellY = lp.cellY;
                region.spanX = lp.spanX;
                region.spanY = lp.spanY;
                state.addRegion(child, region);
                // The in-the-way test uses committed cells, not any temporary ones.
                if (Rect.intersects(area, new Rect(lp.cellX, lp.cellY, lp.cellX + lp.spanX, lp.cellY + lp.spanY))) {
                    inTheWay.add(child);
                }
            }
        }
        state.applyTargets();
        // away from the finger first, then the other way, then across
        int dx = pixelX - (area.left * cellWidth + area.width() * cellWidth / 2);
        int dy = pixelY - (area.top * cellHeight + area.height() * cellHeight / 2);
        int[] sides = Math.abs(dx) >= Math.abs(dy) ? (dx < 0 ? new int[] {2, 0, 3, 1} : new int[] {0, 2, 3, 1})
                : (dy < 0 ? new int[] {3, 1, 2, 0} : new int[] {1, 3, 2, 0});
        // With nothing in the way the area is already free, so the loop is skipped and the room
        // counts as found.
        state.changed = inTheWay.isEmpty();
        // Stops at the first side whose push keeps the group on the page.
        for (int i = 0; i < sides.length && !state.changed; i++) {
            state.changed = pushViews(state, inTheWay, area, sides[i]);
        }
        // No side worked, so the caller gets -1 cells and a 0 span.
        if (!state.changed) {
            result[0] = result[1] = -1;
            resultSpan[0] = resultSpan[1] = 0;
            return result;
        }
        resultSpan[0] = spanX;
        resultSpan[1] = spanY;
        // Every registered child is visited, pushed or not; a child already at its target pixel
        // place gets no animator because of the early return in animateChildToPosition.
        for (Object object : state.views) {
            View child = (View) object;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            CellRegion region = (CellRegion) state.targetRegions.get(child);
            if (mode == 2) {
                new ReorderAnimation(this, child, lp.cellX, lp.cellY, region.cellX, region.cellY, lp.spanX, lp.spanY).startWobble();
            } else if (mode == 0 || mode == 1) {
                lp.tmpCellX = region.cellX;
                lp.tmpCellY = region.cellY;
                lp.useTmpCoords = true;
                animateChildToPosition(child, region.cellX, region.cellY);
                // Mode 1 rewrites the cell and the item's saved row only when the cell changed;
                // useTmpCoords stays set, but the temporary cell then equals the real one, so a
                // revert does not move it.
                if (mode == 1 && (lp.cellX != region.cellX || lp.cellY != region.cellY)) {
                    lp.cellX = region.cellX;
                    lp.cellY = region.cellY;
                    ItemInfo info = (ItemInfo) child.getTag();
                    info.cellX = region.cellX;
                    info.cellY = region.cellY;
                    LauncherModel.moveItemInDatabase(getContext(), info);
                }
            }
        }
        // Mode 2 keeps its wobbles running; the other modes settle any left over.
        if (mode != 2) {
            settleReorderHints();
        }
        return result;
    }

    /**
     * Pushes the views toward a side (0 left, 1 up, 2 right, 3 down) until they clear the area, one
     * cell at a time; each view that the pushed group meets joins it. False, with the places as
     * they were, when the group would leave the page.
     */
    private boolean pushViews(ReorderState state, ArrayList<View> views, Rect area, int side) {
        // The solver holds the group being pushed, starting with the views in the way, and its
        // bounds cover them in cell units.
        ReorderSolver solver = new ReorderSolver(this, views, state);
        Rect bounds = solver.getBounds();
        // The steps needed to clear the area, worked out once at the start. Example: pushing left
        // (side 0) with the group's right at 4 and the area's left at 2 takes 2 steps.
        int distance = side == 0 ? bounds.right - area.left : side == 1 ? bounds.bottom - area.top
                : side == 2 ? area.right - bounds.left : area.bottom - bounds.top;
        solver.comparator.sortMode = side;
        Collections.sort(state.views, solver.comparator);
        // Each step first pulls in every other view touching the group's leading edge, then moves
        // the whole group one cell that way.
        for (; distance > 0; distance--) {
            for (Object view : state.views) {
                if (!solver.views.contains(view) && solver.touchesEdge((View) view, side)) {
                    solver.views.add(view);
                    solver.reset();
                }
            }
            for (Object view : solver.views) {
                CellRegion region = (CellRegion) state.targetRegions.get(view);
                region.cellX += side == 0 ? -1 : side == 2 ? 1 : 0;
                region.cellY += side == 1 ? -1 : side == 3 ? 1 : 0;
            }
            solver.reset();
        }
        bounds = solver.getBounds();
        // Success means the group's bounds still fit inside columns x rows.
        if (bounds.left >= 0 && bounds.top >= 0 && bounds.right <= columns && bounds.bottom <= rows) {
            return true;
        }
        // Restores the regions so the next side starts from the original places.
        state.applyOriginals();
        return false;
    }

    private void animateChildToPosition(View child, int cellX, int cellY) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Cancelled first so two animators never drive the same x and y.
        Animator running = layoutAnimators.get(lp);
        if (running != null) {
            running.cancel();
        }
        cellToPoint(cellX, cellY, lp.spanX, lp.spanY, tmpXY);
        // Already at the target pixels: no animation, and setup goes back to deriving x and y from
        // the cell.
        if (lp.x == tmpXY[0] && lp.y == tmpXY[1]) {
            lp.animationDone = true;
            return;
        }
        // While false, setup leaves x and y to the update listener, which moves them from the old
        // to the new corner over 150 ms.
        lp.animationDone = false;
        ValueAnimator animator = AnimatorUtils.createValueAnimator(0f, 1f);
        animator.setDuration(150L);
        animator.addUpdateListener(new CellLayoutUpdateListener(this, lp, lp.x, tmpXY[0], lp.y, tmpXY[1], child));
        animator.addListener(new CellRemoveAnimationListener(this, lp, child));
        layoutAnimators.put(lp, animator);
        animator.start();
    }

    /**
     * The items pushed aside for now go back to their own cells.
     */
    void revertTempState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.useTmpCoords) {
                // Cleared before animating so later measures use the child's own cell again.
                lp.useTmpCoords = false;
                animateChildToPosition(child, lp.cellX, lp.cellY);
            }
        }
        settleReorderHints();
    }

    private void settleReorderHints() {
        for (ReorderAnimation animation : reorderAnimations.values()) {
            animation.settle();
        }
        reorderAnimations.clear();
    }

    /**
     * Fades the outline in at the cells where the item would land, and the last one out.
     */
    void visualizeDropLocation(View view, Bitmap outline, int cellX, int cellY, int spanX, int spanY, boolean resize,
            Point offset, Rect region) {
        if (outline == null) {
            return;
        }
        cellToPoint(cellX, cellY, spanX, spanY, tmpXY);
        // Centres the outline inside the span, then adds the offset. Example: span 2 of 200 px
        // cells with a 380 px outline starts 10 px into the cell.
        int left = tmpXY[0] + (spanX * cellWidth - outline.getWidth()) / 2 + (offset != null ? offset.x : 0);
        int top = tmpXY[1] + (spanY * cellHeight - outline.getHeight()) / 2 + (offset != null ? offset.y : 0);
        Rect rect = new Rect(left, top, left + outline.getWidth(), top + outline.getHeight());
        // The same place with a bitmap still in the slot means nothing changed, so no new fade is
        // started.
        if (rect.equals(dirtyRects[currentOutline]) && outlines[currentOutline].getBitmap() != null) {
            return;
        }
        // The old slot fades out while the other slot takes the new outline and fades in, so the
        // two cross-fade.
        fadeOutline(currentOutline, 0f);
        currentOutline = (currentOutline + 1) % outlines.length;
        dirtyRects[currentOutline].set(rect);
        outlines[currentOutline].setBitmap(outline);
        fadeOutline(currentOutline, 1f);
    }

    void clearDragOutlines() {
        fadeOutline(currentOutline, 0f);
    }

    private void fadeOutline(int index, float to) {
        if (outlineAnimators[index] != null) {
            outlineAnimators[index].cancel();
        }
        // Starts from the slot's current fade value, so reversing a fade halfway continues
        // smoothly.
        ValueAnimator animator = AnimatorUtils.createValueAnimator(outlineFades[index], to);
        animator.setDuration(200L);
        animator.addUpdateListener(new BitmapFadeUpdateListener(this, outlines[index], index));
        // Only fade-outs get the end listener on that slot's cache.
        if (to == 0f) {
            animator.addListener(new CellAnimationEndListener(this, outlines[index]));
        }
        outlineAnimators[index] = animator;
        animator.start();
    }

    /**
     * The page lights up while a drag is over it, and fades back when the drag leaves.
     */
    void setDropHighlight(boolean on) {
        // A pending fade is dropped first, so turning the highlight back on is not followed by a
        // stale fade-out.
        removeCallbacks(settleRunnable);
        if (on) {
            settleProgress = 1f;
            invalidate();
        } else {
            post(settleRunnable);
        }
    }

    void showFolderAccept(FolderRing ring) {
        folderRings.add(ring);
        invalidate();
    }

    void hideFolderAccept(FolderRing ring) {
        folderRings.remove(ring);
        invalidate();
    }

    /**
     * Marks the cell of the folder that opens; clearFolderAnimationState takes the mark away.
     */
    void setFolderLeaveBehind(int cellX, int cellY) {
        folderLeaveBehind[0] = cellX;
        folderLeaveBehind[1] = cellY;
        invalidate();
    }

    void clearFolderAnimationState() {
        setFolderLeaveBehind(-1, -1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // setAlpha overrides the colour's alpha: progress 0.5 gives 0x30 * 0.5 = 24.
        if (settleProgress > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x30FFFFFF);
            paint.setAlpha((int) (0x30 * settleProgress));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        // setColor also resets alpha to 0x60, undoing the highlight's alpha before the rings are
        // drawn.
        paint.setColor(0x60FFFFFF);
        for (FolderRing ring : folderRings) {
            canvas.drawCircle((ring.cellX + 0.5f) * cellWidth, (ring.cellY + 0.5f) * cellHeight, ring.radius, paint);
        }
        if (folderLeaveBehind[0] >= 0) {
            // Radius is a third of the smaller cell side: 216 x 240 px cells give 72 px.
            canvas.drawCircle((folderLeaveBehind[0] + 0.5f) * cellWidth, (folderLeaveBehind[1] + 0.5f) * cellHeight,
                    Math.min(cellWidth, cellHeight) / 3f, paint);
        }
        // Highlight, rings and the open-folder mark go under the children; the outlines are drawn
        // over them.
        super.dispatchDraw(canvas);
        for (int i = 0; i < outlines.length; i++) {
            Bitmap outline = outlines[i].getBitmap();
            if (outline != null && outlineFades[i] > 0f) {
                // A fully faded-in outline is drawn at alpha 128, half opacity.
                paint.setAlpha((int) (128 * outlineFades[i]));
                canvas.drawBitmap(outline, dirtyRects[i].left, dirtyRects[i].top, paint);
            }
        }
    }
}
