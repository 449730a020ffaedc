package com.fentenia.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

final class InverseAlphaAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View primaryView;
    private final View secondaryView;
    final Launcher launcher;

    InverseAlphaAnimatorUpdater(Launcher launcher1, View view, View view1) {
        launcher = launcher1;
        primaryView = view;
        secondaryView = view1;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // Inverts the animated value, so 0.25 becomes 0.75. Both views therefore move opposite to
        // the animator's direction.
        float f = 1.0F - ((Float) animation.getAnimatedValue()).floatValue();
        Launcher.dispatchTransitionStep(primaryView, f);
        Launcher.dispatchTransitionStep(secondaryView, f);
    }
}
