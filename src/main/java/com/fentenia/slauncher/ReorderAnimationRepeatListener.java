/*
 * On each repeat of the wobble loop, moves the start pose to zero translation and the layout
 * scale, so later cycles swing from the rest pose instead of the view's initial transform.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReorderAnimationRepeatListener extends AnimatorListenerAdapter {
   final ReorderAnimation animation;

   ReorderAnimationRepeatListener(ReorderAnimation animation  ) {
      this.animation = animation;
   }

   public final void onAnimationRepeat(Animator animator) {
      this.animation.startTranslateX = 0.0F;
      this.animation.startTranslateY = 0.0F;
      this.animation.startScale = this.animation.layout.getScale();
   }
}
