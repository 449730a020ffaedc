/*
 * Clears the cell drawing cache's bitmap when a fade animation ends at exactly zero, so a fully
 * faded outline releases its bitmap while one ending at any other value keeps it.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class CellAnimationEndListener extends AnimatorListenerAdapter {
   final CellLayout layout;
   private final CellDrawingCache bitmapHolder;

   CellAnimationEndListener(CellLayout argLayout, CellDrawingCache argBitmapHolder) {
      this.layout = argLayout;
      this.bitmapHolder = argBitmapHolder;
   }

   public final void onAnimationEnd(Animator animator) {
      if(((Float)((ValueAnimator)animator).getAnimatedValue()).floatValue() == 0.0F) {
         this.bitmapHolder.setBitmap(null);
      }

   }
}
