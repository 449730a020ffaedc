/*
 * Applies each wobble frame by blending the start transform toward the target offset and scale
 * with fraction r; r 0.5, dx -10 and startTranslateX 0 give translationX -5. The same scale goes
 * to both axes.
 */
package com.fentenia.slauncher;

import android.animation.ValueAnimator;

final class ReorderAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final ReorderAnimation animation;

   ReorderAnimationUpdateListener(ReorderAnimation animation) {
      this.animation = animation;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      float r = (float)animator.getAnimatedValue();
      float x = r * this.animation.dx + (1.0F - r) * this.animation.startTranslateX;
      float y = r * this.animation.dy + (1.0F - r) * this.animation.startTranslateY;
      this.animation.view.setTranslationX(x);
      this.animation.view.setTranslationY(y);
      float s = r * this.animation.scaleDelta + (1.0F - r) * this.animation.startScale;
      this.animation.view.setScaleX(s);
      this.animation.view.setScaleY(s);
   }
}
