/*
 * Factory methods for the launcher's animators: property animators get a FrameSyncListener tied to
 * their target, and startWhenDrawn holds back a start until the view has drawn once.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Makes the launcher's animators; those that move a view wait for the view tree to draw
 * (FrameSyncListener) so that their first frames are not lost.
 */
public final class AnimatorUtils {
    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ValueAnimator createValueAnimator(float... values) {
        return ValueAnimator.ofFloat(values);
    }

    public static ObjectAnimator createPropertyAnimator(View target, String property, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        // The listener isn't kept here; whatever ties it to the animator happens in its
        // constructor.
        new FrameSyncListener(animator, target);
        return animator;
    }

    /**
     * Starts the animator right after the view's next draw.
     */
    public static void startWhenDrawn(final Animator animator, final View view) {
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean started;

            public void onDraw() {
                // onDraw can fire again before the posted removal runs, so this flag limits the
                // animator to one start.
                if (started) {
                    return;
                }
                started = true;
                animator.start();
                final ViewTreeObserver.OnDrawListener listener = this;
                // The removal is posted because a draw listener may not be removed while draws are
                // being dispatched.
                view.post(new Runnable() {
                    public void run() {
                        view.getViewTreeObserver().removeOnDrawListener(listener);
                    }
                });
            }
        });
        // Forces a draw so the listener fires even if nothing else in the view changes.
        view.invalidate();
    }
}
