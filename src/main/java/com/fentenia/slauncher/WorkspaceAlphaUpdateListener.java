/*
 * Animator update listener that feeds each animated value into the workspace's background alpha.
 * The value must be a Float, because any other type throws ClassCastException.
 */
package com.fentenia.slauncher;

import android.animation.ValueAnimator;

final class WorkspaceAlphaUpdateListener implements
        ValueAnimator.AnimatorUpdateListener {
    final Workspace workspace;

    WorkspaceAlphaUpdateListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.workspace.setBackgroundAlpha(((Float) valueAnimator
                .getAnimatedValue()).floatValue());
    }
}
