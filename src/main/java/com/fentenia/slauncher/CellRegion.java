/*
 * A mutable cell-and-span record tied to one page, which the reorder code keeps per view as its
 * place; animateTo copies all four values across.
 */
package com.fentenia.slauncher;

/**
 * Where a view sits, or would sit, on a page: its cell and span.
 */
final class CellRegion {
    final CellLayout layout;
    int cellX;
    int cellY;
    int spanX;
    int spanY;

    CellRegion(CellLayout layout) {
        this.layout = layout;
    }

    /**
     * Gives the other region this region's place.
     */
    void animateTo(CellRegion other) {
        other.cellX = cellX;
        other.cellY = cellY;
        other.spanX = spanX;
        other.spanY = spanY;
    }
}
