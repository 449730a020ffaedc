/*
 * Deferred step that finishes adding a pending custom item: it hands the item, its start and end
 * times, the workspace's target cell and the span from the item info to the launcher. Only item
 * type 5 is handled; any other type ends in an IllegalStateException.
 */
package com.fentenia.slauncher;

final class ItemPlacementTask implements Runnable {
    final Workspace workspace;
    private final PendingCustomInfo item;
    private final ItemInfo itemInfo;
    private final long startTime;
    private final long endTime;

    ItemPlacementTask(Workspace workspace, PendingCustomInfo item, ItemInfo itemInfo, long startTime, long endTime) {
        this.workspace = workspace;
        this.item = item;
        this.itemInfo = itemInfo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        switch (this.item.itemType) {
            case 5:
                // The span comes from itemInfo, while workspace.targetCell is passed
                // separately as the drop target.
                int[] cell = new int[2];
                cell[0] = this.itemInfo.spanX;
                cell[1] = this.itemInfo.spanY;
                Workspace.launcher.completeAddCustomItem(this.item, this.startTime, this.endTime, this.workspace.targetCell, cell);
                return;
        }
        // Reached only when the switch has no matching case, since case 5 returns.
        throw new IllegalStateException("Unknown item type: " + this.item.itemType);
    }
}
