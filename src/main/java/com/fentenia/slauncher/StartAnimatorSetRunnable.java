/*
 * Adds a collection of animators to an animator set so they play together, and starts the set when
 * run, so the start can be posted.
 */
package com.fentenia.slauncher;

import android.animation.AnimatorSet;

import java.util.Collection;

final class StartAnimatorSetRunnable implements Runnable {
    private final Collection animators;

    private final AnimatorSet animatorSet;

    final Launcher launcher;


    StartAnimatorSetRunnable(Launcher launcher1, AnimatorSet animatorset, Collection arraylist) {
        launcher = launcher1;
        animatorSet = animatorset;
        animators = arraylist;
    }

    public final void run() {
        animatorSet.playTogether(animators);
        animatorSet.start();
    }
}
