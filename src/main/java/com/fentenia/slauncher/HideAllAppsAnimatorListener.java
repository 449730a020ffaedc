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

    HideAllAppsAnimatorListener(Launcher launcher1, View view1, boolean flag, View view2, Runnable runnable) {
        launcher = launcher1;
        view = view1;
        animate = flag;
        secondaryView = view2;
        callback = runnable;
    }

    /**
     * Order: hide the view, apply end handling to both views, run the optional callback, then let
     * the apps content release resources last.
     */
    public final void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        Launcher.dispatchTransitionEnd(launcher, view, animate, true);
        Launcher.dispatchTransitionEnd(launcher, secondaryView, animate, true);
        if (callback != null) {
            callback.run();
        }
        launcher.appsCustomizeTabHost.onHidden();
        AppsCustomizePagedView.releaseResources();
    }
}
