/*
 * Holds a starting animation at its first frame until the shared frame counter shows frames being
 * drawn or a timeout passes. Each listener records the counter and the wall time on its first
 * update and compares later updates against them. setSyncEnabled and registerDrawListener switch
 * this behaviour for every listener at once, because the flag and the counter are static.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

public final class FrameSyncListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    /**
     * One draw listener for the whole process; re-registering first removes the old one from the
     * tree of the view passed in.
     */
    private static ViewTreeObserver.OnDrawListener drawListener;
    static long frameCount = 0;
    /**
     * Milliseconds an animation may be held while waiting for frames: 1000 on API 16 and above,
     * 100 below.
     */
    private static final int frameDelay = Build.VERSION.SDK_INT >= 16 ? 1000 : 100;
    private static boolean syncEnabled = false;
    /**
     * Set after the single 16 ms jump, so the jump happens at most once per listener.
     */
    private boolean skipped;
    private long startFrame;
    /**
     * -1 means that no update has been seen yet.
     */
    private long startTime = -1;
    private View targetView;
    /**
     * Guards against reentry, since setCurrentPlayTime below raises another update on this same
     * listener.
     */
    private boolean updating;

    public FrameSyncListener(ValueAnimator animator, View view) {
        this.targetView = view;
        animator.addUpdateListener(this);
    }

    /**
     * Registers as the lifecycle listener and adds itself as an update listener only when the
     * animation starts.
     */
    public FrameSyncListener(ViewPropertyAnimator animator, View targetView) {
        this.targetView = targetView;
        animator.setListener(this);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The cast requires the started animator to be a ValueAnimator; the immediate update
        // applies the hold from the very first frame.
        ValueAnimator valueAnimator = (ValueAnimator) animator;
        valueAnimator.addUpdateListener(this);
        onAnimationUpdate(valueAnimator);
    }

    public static void setSyncEnabled(boolean enabled) {
        syncEnabled = enabled;
    }

    /**
     * On API 16 and above installs a fresh draw listener; below that it only counts this call as
     * one frame. Both paths turn syncing on.
     */
    public static void registerDrawListener(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            if (drawListener != null) {
                view.getViewTreeObserver().removeOnDrawListener(drawListener);
            }
            drawListener = new DrawListener();
            view.getViewTreeObserver().addOnDrawListener(drawListener);
        } else {
            frameCount++;
        }
        syncEnabled = true;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        long currentTime = System.currentTimeMillis();
        if (this.startTime == -1) {
            this.startFrame = frameCount;
            this.startTime = currentTime;
        }
        // Example with frameDelay 1000: the first update is at t=0 with counter 5. At t=300 with
        // counter 5 the animation is pinned to 0 and the root is redrawn. At t=320 with counter 6
        // it jumps once to 16 ms. From counter 7 on, the work goes to AnimationRunnable. An
        // animation already at its duration is left alone.
        if (!this.updating && syncEnabled && animator.getCurrentPlayTime() < animator.getDuration()) {
            this.updating = true;
            long frameDiff = frameCount - this.startFrame;
            if (frameDiff == 0 && currentTime < this.startTime + frameDelay) {
                this.targetView.getRootView().invalidate();
                animator.setCurrentPlayTime(0);
            } else if (frameDiff == 1 && currentTime < this.startTime + frameDelay && !this.skipped && currentTime > this.startTime + 16) {
                animator.setCurrentPlayTime(16);
                this.skipped = true;
            } else if (frameDiff > 1) {
                this.targetView.post(new AnimationRunnable(this, animator));
            }
            this.updating = false;
        }
    }
}
