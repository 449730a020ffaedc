/*
 * Animator listener that keeps a view's visibility in step with its alpha. On every frame and at
 * the end it hides the view when it is nearly transparent and shows it otherwise. At the start it
 * forces the view visible. Cancel and repeat do nothing.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

final class ViewVisibilityListener implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    View view;

    public ViewVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        updateVisibility(this.view);
    }

    // hides the view once it is almost transparent and shows it again otherwise
    public static void updateVisibility(View view) {
        // hideWithGone picks whether GONE or INVISIBLE hides the view.
        int hidden;
        if (Workspace.hideWithGone) {
            hidden = View.GONE;
        } else {
            hidden = View.INVISIBLE;
        }
        // The threshold is 0.01: an alpha of 0.005 hides the view and 0.5 shows it, while an alpha
        // of exactly 0.01 matches neither branch and leaves visibility unchanged.
        if ((view.getAlpha() < 0.01F) && (view.getVisibility() != hidden))
            view.setVisibility(hidden);
        else if ((view.getAlpha() > 0.01F)
                && (view.getVisibility() != View.VISIBLE))
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        updateVisibility(this.view);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.view.setVisibility(View.VISIBLE);
    }
}
