/*
 * Drives the ring radius that the CellLayout draws at cellX, cellY. setCellLayout must be called
 * before animateToAccept, because every animation frame reads that layout. cancel() stops the
 * growth and asks the layout to drop the ring.
 */
package com.fentenia.slauncher;

import android.animation.ValueAnimator;

/**
 * The ring that grows under an icon while a dragged app rests on it: dropped there, the two make a
 * folder. The page draws it at its cell.
 */
final class FolderRing implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final FolderIcon folderIcon;
    int cellX;
    int cellY;
    float radius;
    private CellLayout layout;
    private ValueAnimator animator;

    FolderRing(Launcher launcher, FolderIcon folderIcon) {
        this.launcher = launcher;
        this.folderIcon = folderIcon;
    }

    void setCell(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }

    void setCellLayout(CellLayout layout) {
        this.layout = layout;
    }

    void animateToAccept() {
        // Grows from 0 to 1 over 100 ms. Each frame goes through onAnimationUpdate.
        animator = AnimatorUtils.createValueAnimator(0f, 1f);
        animator.setDuration(100L);
        animator.addUpdateListener(this);
        animator.start();
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The radius is the animated value times 0.6 times the smaller cell side. With cells 80 by
        // 100, a value of 0.5 gives 24 and the full ring gives 48.
        radius = (Float) animation.getAnimatedValue() * 0.6f * Math.min(layout.getCellWidth(), layout.getCellHeight());
        layout.invalidate();
    }

    /**
     * Both steps check for null, so cancel is harmless before the ring has started or before it
     * has a layout.
     */
    void cancel() {
        if (animator != null) {
            animator.cancel();
        }
        if (layout != null) {
            layout.hideFolderAccept(this);
        }
    }
}
