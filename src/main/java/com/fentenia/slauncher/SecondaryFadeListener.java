/*
 * At animation start, runs the launcher's hide animation on the secondary layer and makes that
 * layer invisible. At the end it stops the secondary layer and shows the drag layer again.
 */
package com.fentenia.slauncher;

import android.view.View;
import android.view.animation.Animation;

final class SecondaryFadeListener implements Animation.AnimationListener {

    final Launcher launcher;

    SecondaryFadeListener(Launcher launcher1) {
        launcher = launcher1;
    }

    public final void onAnimationStart(Animation animation) {
        launcher.secondaryLayer.startAnimation(launcher.hideAnimation);
        launcher.secondaryLayer.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationEnd(Animation animation) {
        // A null secondary layer skips both steps, so the drag layer's visibility is left as it
        // was.
        if (launcher.secondaryLayer != null) {
            launcher.secondaryLayer.stop();
            launcher.dragLayer.setVisibility(View.VISIBLE);
        }
    }
}
