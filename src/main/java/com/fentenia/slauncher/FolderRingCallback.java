/*
 * Replaces the workspace's single folder-accept ring with a new one at a fixed cell when a delayed
 * drag callback fires. The workspace keeps the current ring in its folderRing field, so execute
 * cancels any earlier ring, stores and sets up the new one, hands that same object to the layout,
 * and finally switches the workspace's drag mode.
 */
package com.fentenia.slauncher;

/**
 * Delayed drag callback that shows a folder-accept ring at one cell.
 */
final class FolderRingCallback implements DelayedCallback {
    final Workspace workspace;
    /**
     * The layout and cell are not final, so whatever values they hold when execute runs are the
     * ones used.
     */
    CellLayout layout;
    int cellX;
    int cellY;

    public FolderRingCallback(Workspace workspace, CellLayout layout, int cellX, int cellY) {
        this.workspace = workspace;
        this.layout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public final void execute() {
        // The old ring is cancelled first so only one ring animates at a time.
        if (this.workspace.folderRing != null)
            this.workspace.folderRing.cancel();
        // Workspace.launcher is the static launcher reference that Launcher.onCreate sets and
        // Launcher.onDestroy clears.
        this.workspace.folderRing = new FolderRing(Workspace.launcher, null);
        this.workspace.folderRing.setCell(cellX, cellY);
        this.workspace.folderRing.setCellLayout(this.layout);
        this.workspace.folderRing.animateToAccept();
        // The layout gets the very ring object that folderRing now holds, so a later cancel
        // through the workspace reaches it.
        this.layout.showFolderAccept(this.workspace.folderRing);
        this.layout.clearDragOutlines();
        // Drag mode 1 is set only after the ring and the layout are updated.
        this.workspace.setDragMode(1);
    }
}
