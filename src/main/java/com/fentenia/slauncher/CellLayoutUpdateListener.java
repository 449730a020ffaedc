/*
 * Moves a child view linearly between two pixel positions while a ValueAnimator runs, writing each
 * interpolated point into its layout params.
 */
package com.fentenia.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

final class CellLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final CellLayout layout;
   private final CellLayout.LayoutParams layoutParams;
   private final int startX;
   private final int endX;
   private final int startY;
   private final int endY;
   private final View view;

   CellLayoutUpdateListener(CellLayout argLayout, CellLayout.LayoutParams argLayoutParams, int argStartX, int argEndX, int argStartY, int argEndY, View cell) {
      this.layout = argLayout;
      this.layoutParams = argLayoutParams;
      this.startX = argStartX;
      this.endX = argEndX;
      this.startY = argStartY;
      this.endY = argEndY;
      this.view = cell;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      float p = ((Float)animator.getAnimatedValue()).floatValue();
      // Truncated linear blend; startX 0, endX 100 and p 0.25 give x 25. Only the params change,
      // so requestLayout is needed for the move to show.
      this.layoutParams.x = (int)((1.0F - p) * this.startX + p * this.endX);
      this.layoutParams.y = (int)((1.0F - p) * this.startY + p * this.endY);
      this.view.requestLayout();
   }
}
