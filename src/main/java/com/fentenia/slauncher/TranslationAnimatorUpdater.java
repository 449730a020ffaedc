/*
 * On each animator frame, reads the animated Float and passes it unchanged as the transition step
 * to the given view and the tab host. Unlike InverseAlphaAnimatorUpdater, it does not invert the
 * value.
 */
package com.fentenia.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

final class TranslationAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final AppsCustomizeTabHost tabHost;
    final Launcher launcher;


    TranslationAnimatorUpdater(Launcher launcher1, View view1, AppsCustomizeTabHost appscustomizetabhost) {
        launcher = launcher1;
        view = view1;
        tabHost = appscustomizetabhost;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // A null animator raises a RuntimeException instead of updating either view.
        if (animation == null) {
            throw new RuntimeException("animation is null");
        } else {
            float f = ((Float) animation.getAnimatedValue()).floatValue();
            Launcher.dispatchTransitionStep(view, f);
            Launcher.dispatchTransitionStep(tabHost, f);
            return;
        }
    }
}
