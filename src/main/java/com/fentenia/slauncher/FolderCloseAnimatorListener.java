/*
 * When a folder close animation ends, clears the folder animation state on the CellLayout holding
 * the icon. It then removes the launcher's folder animation view from the drag layer and shows the
 * folder icon again.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class FolderCloseAnimatorListener extends AnimatorListenerAdapter {
    private final ViewGroup container;
    private final FolderIcon folderIcon;

    final Launcher launcher;

    FolderCloseAnimatorListener(Launcher launcher, ViewGroup container, FolderIcon folderIcon) {
        this.launcher = launcher;
        this.container = container;
        this.folderIcon = folderIcon;
    }

    public final void onAnimationEnd(Animator animator) {
        // With a null container nothing happens, so the icon stays hidden.
        if (container != null) {
            if (container instanceof CellLayout) {
                ((CellLayout) container).clearFolderAnimationState();
            } else {
                // A container that is not a CellLayout is checked through its grandparent instead.
                ViewGroup viewgroup = (ViewGroup) container.getParent().getParent();
                if (viewgroup != null && (viewgroup instanceof CellLayout)) {
                    ((CellLayout) viewgroup).clearFolderAnimationState();
                }
            }
            launcher.dragLayer.removeView(launcher.folderAnimationView);
            folderIcon.setVisibility(View.VISIBLE);
        }
    }
}
