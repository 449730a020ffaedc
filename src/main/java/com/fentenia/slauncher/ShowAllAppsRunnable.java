/*
 * Starts the show-all-apps transition when run. It centres the tab host's pivot, dispatches
 * transition start to the given view and the tab host, and starts the launcher's state animation
 * once the tab host has been drawn.
 */
package com.fentenia.slauncher;

import android.animation.AnimatorSet;
import android.view.View;

final class ShowAllAppsRunnable implements Runnable {
    private final AnimatorSet animatorSet;
    private final AppsCustomizeTabHost tabHost;
    private final float alpha;
    private final View view;
    private final boolean animate;
    final Launcher launcher;


    ShowAllAppsRunnable(Launcher launcher1, AnimatorSet animatorset, AppsCustomizeTabHost appscustomizetabhost, float f, View view1, boolean flag) {
        launcher = launcher1;
        animatorSet = animatorset;
        tabHost = appscustomizetabhost;
        alpha = f;
        view = view1;
        animate = flag;
    }

    public final void run() {
        // Only run if this animation is still the launcher's current one
        if (launcher.stateAnimation == animatorSet) {
            Launcher.centerPivot(tabHost);
            Launcher.dispatchTransitionStart(launcher, view, animate);
            Launcher.dispatchTransitionStart(launcher, tabHost, animate);
            AnimatorUtils.startWhenDrawn(launcher.stateAnimation, tabHost);
        }
    }
}
