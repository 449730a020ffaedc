/*
 * Deferred step that completes a pending add at the workspace's target cell, in the given
 * container and screen. Type 1 completes a shortcut from the component name. Type 4 treats the
 * pending info as a widget holder and also passes the span read from the item info. Any other type
 * throws IllegalStateException.
 */
package com.fentenia.slauncher;

final class ShortcutPlacementTask implements Runnable {
    final Workspace workspace;
    private final PendingAddInfo shortcut;
    private final ItemInfo itemInfo;
    private final long container;
    private final long screen;

    ShortcutPlacementTask(Workspace workspace, PendingAddInfo shortcut, ItemInfo itemInfo, long container, long screen) {
        this.workspace = workspace;
        this.shortcut = shortcut;
        this.itemInfo = itemInfo;
        this.container = container;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.shortcut.itemType) {
        default:
            throw new IllegalStateException("Unknown item type: " + this.shortcut.itemType);
        case 1:
            Workspace.launcher.completeAddShortcut(this.shortcut.componentName, this.container, this.screen, this.workspace.targetCell);
            break;
        case 4:
            Workspace.launcher.completeAddAppWidget((AppWidgetHolder) this.shortcut, this.container, this.screen, this.workspace.targetCell, new int[]{this.itemInfo.spanX,this.itemInfo.spanY});
        }
    }
}
