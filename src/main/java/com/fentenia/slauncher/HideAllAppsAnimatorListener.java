/*
 * Finishes hiding the all-apps view when its animation ends. The view is set GONE, both views
 * receive the transition-end dispatch, and the optional callback runs. Then the tab host is told
 * it is hidden and AppsCustomizePagedView releases its resources.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAllAppsAnimatorListener extends AnimatorListenerAdapter {
    private final Runnable callback;
    private final boolean animate;
    private final View secondaryView;
    private final View view;
    final Launcher launcher;

    HideAllAppsAnimatorListener(Launcher launcher, View view, boolean animate, View secondaryView, Runnable callback) {
        this.launcher = launcher;
        this.view = view;
        this.animate = animate;
        this.secondaryView = secondaryView;
        this.callback = callback;
    }

    public final void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        // Passes true where ShowAllAppsAnimatorListener passes false for the same call.
        Launcher.dispatchTransitionEnd(launcher, view, animate, true);
        Launcher.dispatchTransitionEnd(launcher, secondaryView, animate, true);
        if (callback != null) {
            callback.run();
        }
        launcher.appsCustomizeTabHost.onHidden();
        AppsCustomizePagedView.releaseResources();
    }
}
