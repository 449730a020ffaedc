/*
 * Drop target for removing desktop items. DragController calls onDragStart on every target, and
 * this view shows itself only for drags from the Workspace. It lights up while the finger is over
 * it. A drop goes to the same WorkspaceItemActionListener action as the item menu's remove, and
 * onDragEnd hides it after every drag.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "remove" bar at the top of the screen while an item of the desktop is dragged: dropped on
 * it, the item leaves the desktop with its row, as with the item menu's remove (102).
 */
public class DeleteDropTarget extends TextView implements DropTargetView {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each helper needs both things to hold: the drag came from the Workspace, and dragInfo is of
     * the matching type. For widgets, that type is PendingItemInfo.
     */
    static boolean isWorkspaceShortcut(DragObject d) {
        return d.dragSource instanceof Workspace && d.dragInfo instanceof ShortcutInfo2;
    }

    static boolean isWorkspaceFolder(DragObject d) {
        return d.dragSource instanceof Workspace && d.dragInfo instanceof FolderInfo;
    }

    static boolean isWorkspaceWidget(DragObject d) {
        return d.dragSource instanceof Workspace && d.dragInfo instanceof PendingItemInfo;
    }

    /**
     * Drags from the drawer leave the bar hidden, so findDropTarget skips it, because it only
     * hit-tests shown views.
     */
    public void onDragStart(DragObject d) {
        if (d.dragSource instanceof Workspace) {
            setVisibility(VISIBLE);
        }
    }

    public void onDragOver(DragObject d) {
        setSelected(true);
    }

    public void onDragExit(DragObject d) {
        setSelected(false);
    }

    /**
     * Only Workspace items are taken. Anything else dropped here goes back to DragController as a
     * refused drop.
     */
    public boolean acceptDrop(DragObject d) {
        return d.dragSource instanceof Workspace;
    }

    public void onDrop(DragObject d) {
        new WorkspaceItemActionListener(Launcher.workspace, (ItemInfo) d.dragInfo, d.sourceView).onAction(102, d.sourceView, d);
        // The source view's tag is cleared after the action, so the view no longer points at the
        // removed item.
        d.sourceView.setTag(null);
    }

    public void onDragEnd() {
        // Runs after every drag, including drags that never showed the bar, so the bar is always
        // hidden and unselected when idle.
        setSelected(false);
        setVisibility(GONE);
    }
}
