/*
 * On each animator frame, sends one minus the animated value as the transition step to two views,
 * so a value rising from 0 to 1 drives them from 1 to 0.
 */
package com.fentenia.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

final class InverseAlphaAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View primaryView;
    private final View secondaryView;
    final Launcher launcher;

    InverseAlphaAnimatorUpdater(Launcher launcher, View primaryView, View secondaryView) {
        this.launcher = launcher;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // For example, an animated value of 0.25 gives a step of 0.75.
        float progress = 1.0F - (Float) animation.getAnimatedValue();
        Launcher.dispatchTransitionStep(primaryView, progress);
        Launcher.dispatchTransitionStep(secondaryView, progress);
    }
}
