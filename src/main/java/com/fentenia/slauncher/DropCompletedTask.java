/*
 * Finishes a drop from a posted task. The values are held until the task runs and are passed to
 * the Workspace unchanged.
 */
package com.fentenia.slauncher;

import android.view.View;

/**
 * Posted task that finishes a drop, then clears the workspace drop state.
 */
final class DropCompletedTask implements Runnable {
    final Workspace workspace;
    private final View view;
    private final DragObject dragObject;
    /**
     * animated and restoreDrag go to onDropCompleted as they are. This task neither reads nor
     * changes them.
     */
    private final boolean animated;
    private final boolean restoreDrag;

    DropCompletedTask(Workspace workspace, View view, DragObject dragObject, boolean animated, boolean restoreDrag) {
        this.workspace = workspace;
        this.view = view;
        this.dragObject = dragObject;
        this.animated = animated;
        this.restoreDrag = restoreDrag;
    }

    @Override
    public final void run() {
        // onDropCompleted runs before clearDropState, so drop handling still sees the current drop
        // state.
        this.workspace.onDropCompleted(this.view, this.dragObject, this.animated, this.restoreDrag);
        this.workspace.clearDropState();
    }
}
