/*
 * DragController calls these in order. Every target gets onDragStart. Then exit and over calls
 * follow the finger, acceptDrop and onDrop come on release, and onDragEnd goes to all targets.
 */
package com.fentenia.slauncher;

/**
 * A view that a dragged item can be dropped on (the workspace, the delete target). The drag
 * controller finds it by its rectangle in the drag layer.
 */
interface DropTargetView {
    void onDragStart(DragObject d);

    void onDragOver(DragObject d);

    void onDragExit(DragObject d);

    boolean acceptDrop(DragObject d);

    void onDrop(DragObject d);

    void onDragEnd();
}
