/*
 * Crossfades from the drag layer to the secondary layer. At start it stops the secondary layer,
 * runs the hide animation on the drag layer and hides it. At the end it starts the secondary layer
 * and shows it.
 */
package com.fentenia.slauncher;

import android.view.View;
import android.view.animation.Animation;

final class WorkspaceFadeListener implements Animation.AnimationListener  {
    private final boolean animate;
    final Launcher launcher;

    WorkspaceFadeListener(Launcher launcher1) {
        launcher = launcher1;
        // animate is always true, so the stop and start calls always happen.
        animate = true;
    }

    public final void onAnimationStart(Animation animation) {
        if (animate) {
            launcher.secondaryLayer.stop();
        }
        launcher.dragLayer.startAnimation(launcher.hideAnimation);
        launcher.dragLayer.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationEnd(Animation animation) {
        if (animate) {
            launcher.secondaryLayer.start();
        }
        launcher.secondaryLayer.setVisibility(View.VISIBLE);
    }
}
