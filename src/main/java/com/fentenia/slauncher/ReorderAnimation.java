/*
 * Builds the small back-and-forth motion a cell shows during a reorder preview. The constructor
 * derives a wobble offset opposite to the direction from the old cell to the new one. startWobble
 * loops between the view's current transform and that offset, and settle animates scale and
 * translation back to rest. Running instances are tracked per view in the layout's
 * reorderAnimations map, so starting one for a view first cancels and replaces the existing one.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class ReorderAnimation {
   float dx;
   float dy;
   float startTranslateX;
   float startTranslateY;
   float scaleDelta;
   float startScale;
   Animator animator;
   View view;
   final CellLayout layout;

   /**
    * cellToPoint writes into the layout's shared tmpXY array, so each result is copied out before
    * the next call overwrites it.
    */
   public ReorderAnimation(CellLayout cellLayout, View view, int cellX, int cellY, int newCellX, int newCellY, int spanX, int spanY) {
      this.layout = cellLayout;
      cellLayout.cellToPoint(cellX, cellY, spanX, spanY, cellLayout.tmpXY);
      int oldX = cellLayout.tmpXY[0];
      int oldY = cellLayout.tmpXY[1];
      cellLayout.cellToPoint(newCellX, newCellY, spanX, spanY, cellLayout.tmpXY);
      int newX = cellLayout.tmpXY[0];
      int newY = cellLayout.tmpXY[1];
      int wobbleX = newX - oldX;
      int wobbleY = newY - oldY;
      this.dx = 0.0F;
      this.dy = 0.0F;
      // No offset when the cell does not move. A purely horizontal or vertical move gets the full
      // wobbleAmount on one axis; moving right with wobbleAmount 10 gives dx -10 and dy 0.
      if(wobbleX != wobbleY || wobbleX != 0) {
         if(wobbleY == 0) {
            this.dx = -Math.signum((float)wobbleX) * cellLayout.wobbleAmount;
         } else if(wobbleX == 0) {
            this.dy = -Math.signum((float)wobbleY) * cellLayout.wobbleAmount;
         } else {
            // Diagonal moves split the amount by the move's angle, truncated to whole pixels;
            // wobbleX = wobbleY = 100 with amount 10 gives 45 degrees, cos and sin near 0.707, so
            // dx = dy = -7.
            double angle = Math.atan((float)wobbleY / (float)wobbleX);
            this.dx = (float)((int)(-Math.signum((float)wobbleX) * Math.abs(Math.cos(angle) * cellLayout.wobbleAmount)));
            this.dy = (float)((int)(-Math.signum((float)wobbleY) * Math.abs(Math.sin(angle) * cellLayout.wobbleAmount)));
         }
      }

      this.startTranslateX = view.getTranslationX();
      this.startTranslateY = view.getTranslationY();
      // The peak scale is the layout scale minus four pixels relative to the view width; scale 1
      // and width 200 give 0.98.
      this.scaleDelta = cellLayout.getScale() - 4.0F / (float)view.getWidth();
      this.startScale = view.getScaleX();
      this.view = view;
   }

   /**
    * An existing animation for this view is cancelled and unmapped, and a zero offset then settles
    * the view. With no existing entry, a zero offset does nothing.
    */
   final void startWobble() {
      ReorderAnimation existing;
      if(this.layout.reorderAnimations.containsKey(this.view)) {
         existing = (ReorderAnimation)this.layout.reorderAnimations.get(this.view);
         if(existing.animator != null) {
            existing.animator.cancel();
         }

         this.layout.reorderAnimations.remove(this.view);
         if(this.dx == 0.0F && this.dy == 0.0F) {
            this.settle();
            return;
         }
      }

      // A nonzero offset starts an endlessly reversing 300 ms loop with up to 60 ms of random
      // delay, staggering cells that start together.
      if(this.dx != 0.0F || this.dy != 0.0F) {
         ValueAnimator valueAnimator = AnimatorUtils.createValueAnimator(new float[]{0.0F, 1.0F});
         this.animator = valueAnimator;
         valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
         valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
         valueAnimator.setDuration(300L);
         valueAnimator.setStartDelay((int)(Math.random() * 60.0D));
         valueAnimator.addUpdateListener(new ReorderAnimationUpdateListener(this));
         valueAnimator.addListener(new ReorderAnimationRepeatListener(this));
         this.layout.reorderAnimations.put(this.view, this);
         valueAnimator.start();
      }
   }

   /**
    * Replaces any running animator with a 150 ms decelerating set that returns both scales to the
    * layout scale and translation to zero; the map entry is left as it is.
    */
   final void settle() {
      if(this.animator != null) {
         this.animator.cancel();
      }

      this.animator = AnimatorUtils.createAnimatorSet();
      AnimatorSet animSet = (AnimatorSet)this.animator;
      View view = this.view;
      ValueAnimator itemsAnimator = AnimatorUtils.createPropertyAnimator(view, "scaleX", new float[]{this.layout.getScale()});
      ValueAnimator settleProgressAnimator = AnimatorUtils.createPropertyAnimator(view, "scaleY", new float[]{this.layout.getScale()});
      ObjectAnimator X = AnimatorUtils.createPropertyAnimator(view, "translationX", new float[]{0.0F});
      ObjectAnimator Y = AnimatorUtils.createPropertyAnimator(view, "translationY", new float[]{0.0F});
      animSet.playTogether(itemsAnimator, settleProgressAnimator, X, Y);
      animSet.setDuration(150L);
      animSet.setInterpolator(new DecelerateInterpolator(1.5F));
      this.animator.start();
   }
}
