package com.fentenia.slauncher;

import android.animation.ValueAnimator;

final class BitmapFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final CellLayout layout;
   private final CellDrawingCache bitmapHolder;
   private final int index;

   BitmapFadeUpdateListener(CellLayout argLayout, CellDrawingCache argBitmapHolder, int cellIndex) {
      this.layout = argLayout;
      this.bitmapHolder = argBitmapHolder;
      this.index = cellIndex;
   }

   /**
    * Cancels itself once the cache no longer has a bitmap. Otherwise it stores the value in
    * outlineFades[index] and redraws only that cell's dirty rect.
    */
   public final void onAnimationUpdate(ValueAnimator animator) {
      if(this.bitmapHolder.getBitmap() == null) {
         animator.cancel();
      } else {
         this.layout.outlineFades[this.index] = (float)animator.getAnimatedValue();
         this.layout.invalidate(this.layout.dirtyRects[this.index]);
      }
   }
}
