/*
 * Run after a drag delay. It finds the nearest area for the dragged span in the workspace's drag
 * target layout, asks that layout to make room there, and draws the drop outline at the result. It
 * reads and writes the workspace's targetCell, lastReorderX and lastReorderY, and its drag mode,
 * so dragTargetLayout must be set when execute runs.
 */
package com.fentenia.slauncher;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Delayed drag callback that makes room for a widget drop and draws where it will land.
 */
final class ReorderCallback implements DelayedCallback {
    final Workspace workspace;
    /**
     * Kept from the constructor, but execute reads the drag view's center from the workspace
     * instead.
     */
    float[] position;
    int spanX;
    int spanY;
    int cellX;
    int cellY;
    View dragView;
    DragPreview dragInfo;

    public ReorderCallback(Workspace workspace, float[] position, int spanX, int spanY, int cellX, int cellY, DragPreview dragInfo, View dragView) {
        this.workspace = workspace;
        this.position = position;
        this.spanX = spanX;
        this.spanY = spanY;
        this.cellX = cellX;
        this.cellY = cellY;
        this.dragView = dragView;
        this.dragInfo = dragInfo;
    }

    @Override
    public final void execute() {
        // Filled in by createArea with the span it actually used.
        int[] resultSpan = new int[2];
        // The nearest area is stored as lastReorderX/Y before createArea overwrites targetCell.
        this.workspace.targetCell = Workspace.findNearestArea((int) this.workspace.dragViewVisualCenter[0], (int) this.workspace.dragViewVisualCenter[1], this.spanX, this.spanY, this.workspace.dragTargetLayout, this.workspace.targetCell);
        this.workspace.lastReorderX = this.workspace.targetCell[0];
        this.workspace.lastReorderY = this.workspace.targetCell[1];
        // createArea takes targetCell as input and returns the final cell, writing the span it
        // actually used into resultSpan.
        this.workspace.targetCell = this.workspace.dragTargetLayout.createArea((int) this.workspace.dragViewVisualCenter[0], (int) this.workspace.dragViewVisualCenter[1], this.spanX, this.spanY, this.cellX, this.cellY, this.dragView, this.workspace.targetCell, resultSpan, 0);
        // A negative coordinate means no area could be made, for example (-1, -1). The temporary
        // reorder is then reverted and drag mode stays unchanged.
        if ((this.workspace.targetCell[0] >= 0) && (this.workspace.targetCell[1] >= 0)) {
            // A valid cell switches the workspace to drag mode 3.
            this.workspace.setDragMode(3);
        } else {
            this.workspace.dragTargetLayout.revertTempState();
        }
        // Compares the span that came back with the cellX and cellY given to the constructor. For
        // example, resultSpan (2, 1) against cellX 2 and cellY 2 gives true, and the result is
        // passed on to visualizeDropLocation.
        boolean spanChanged = (resultSpan[0] != this.cellX) || (resultSpan[1] != this.cellY);
        CellLayout cellLayout = this.workspace.dragTargetLayout;
        View view = this.dragView;
        // The outline bitmap the workspace prepared for this drag.
        Bitmap outline = this.workspace.dragOutline;
        // The outline uses the span from resultSpan, which createArea may have changed from the
        // requested one.
        cellLayout.visualizeDropLocation(view, outline, this.workspace.targetCell[0], this.workspace.targetCell[1], resultSpan[0], resultSpan[1], spanChanged, this.dragInfo.getVisualizeOffset(), this.dragInfo.getDragRegion());
    }
}
