package com.fentenia.slauncher;

/**
 * Posted task that finishes adding a shortcut or app widget once its drop position is known.
 */
final class ShortcutPlacementTask implements Runnable {
    final Workspace workspace;
    private final PendingAddInfo shortcut;
    private final ItemInfo itemInfo;
    private final long startTime;
    private final long endTime;

    ShortcutPlacementTask(Workspace workspace, PendingAddInfo shortcut, ItemInfo itemInfo, long startTime, long endTime) {
        this.workspace = workspace;
        this.shortcut = shortcut;
        this.itemInfo = itemInfo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        // An unexpected item type throws instead of being ignored silently.
        switch (this.shortcut.itemType) {
        default:
            throw new IllegalStateException("Unknown item type: " + this.shortcut.itemType);
        case 1:
            Workspace.launcher.completeAddShortcut(this.shortcut.componentName, this.startTime, this.endTime, this.workspace.targetCell);
            break;
        // Type 4 casts shortcut to AppWidgetHolder, so a type 4 item must be one or the cast
        // throws ClassCastException.
        case 4:
            Workspace.launcher.completeAddAppWidget((AppWidgetHolder) this.shortcut, this.startTime, this.endTime, this.workspace.targetCell, new int[]{this.itemInfo.spanX,this.itemInfo.spanY});
        }
    }
}
