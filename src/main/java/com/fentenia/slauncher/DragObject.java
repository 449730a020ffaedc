/*
 * The state of one drag, built by DragController.startDrag and handed to every target callback.
 */
package com.fentenia.slauncher;

/**
 * The item under drag: what it is (dragInfo), where it came from (dragSource, the workspace or the
 * drawer, with the view it was taken from) and where the finger is in the drag layer.
 */
final class DragObject {
    Object dragInfo;
    Object dragSource;
    android.view.View sourceView;
    DragPreview dragView;
    /**
     * Updated to the finger's position on every move, including the release.
     */
    int x;
    int y;
    /** Where the finger holds the preview, from its top left. */
    int xOffset;
    int yOffset;
}
