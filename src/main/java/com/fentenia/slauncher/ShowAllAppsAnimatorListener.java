/*
 * Frames the show-all-apps animation. At start it records the time, clears the tab host's
 * translation, makes it visible and brings it to the front. At the end it dispatches transition
 * end, with false, to the given view and the tab host, and clears the all-apps indicator's
 * animating state.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

final class ShowAllAppsAnimatorListener extends AnimatorListenerAdapter {
    long startTime;
    private final boolean animate;
    private final AppsCustomizeTabHost tabHost;
    private final View view;
    final Launcher launcher;


    ShowAllAppsAnimatorListener(Launcher launcher1, AppsCustomizeTabHost appscustomizetabhost, View view1, boolean flag) {
        launcher = launcher1;
        tabHost = appscustomizetabhost;
        view = view1;
        animate = flag;
    }

    public final void onAnimationStart(Animator animator) {
        startTime = System.currentTimeMillis();
        // From API 16 the view's own translation setters are used. Below that, NineOldAndroids'
        // ViewHelper sets X, and Y goes through AnimatorProxy when the proxy is needed.
        if (Build.VERSION.SDK_INT >= 16) {
            tabHost.setTranslationX(0.0f);
            tabHost.setTranslationY(0.0f);
        } else {
            com.nineoldandroids.view.ViewHelper.setTranslationX(tabHost, 0.0F);
            if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
                com.nineoldandroids.view.animation.AnimatorProxy.wrap(tabHost).setTranslationY(0.0F);
            } else {
                tabHost.setTranslationY(0.0F);
            }
        }
        tabHost.setVisibility(View.VISIBLE);
        // bringToFront draws the tab host above its siblings while it animates in.
        tabHost.bringToFront();
    }

    public final void onAnimationEnd(Animator animator) {
        Launcher.dispatchTransitionEnd(launcher, view, animate, false);
        Launcher.dispatchTransitionEnd(launcher, tabHost, animate, false);
        if (launcher.allAppsIndicator != null) {
            launcher.allAppsIndicator.setAnimating(false);
        }
        (new StringBuilder("show allapps anim cost ")).append(System.currentTimeMillis() - startTime);
    }
}
