/*
 * Task that detaches a FrameSyncListener from its animator; after it runs, the animator keeps
 * going without the listener's per-frame update callbacks.
 */
package com.fentenia.slauncher;

import android.animation.ValueAnimator;

/**
 * Once frames are flowing, the animation runs on its own: the sync listener lets go of it.
 */
final class AnimationRunnable implements Runnable {
    private final FrameSyncListener listener;
    private final ValueAnimator animator;

    AnimationRunnable(FrameSyncListener listener, ValueAnimator animator) {
        this.listener = listener;
        this.animator = animator;
    }

    public void run() {
        animator.removeUpdateListener(listener);
    }
}
