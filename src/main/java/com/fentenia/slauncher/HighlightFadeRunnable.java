/*
 * Animates a CellLayout's settleProgress down to zero. The runnable reposts itself on the layout
 * every 10 ms and redraws the layout at each step. The constructor fixes the step at -0.025 and
 * the target at 0.
 */
package com.fentenia.slauncher;

final class HighlightFadeRunnable implements Runnable {
   final CellLayout layout;
   private final float step;
   private final float target;

   HighlightFadeRunnable(CellLayout cellLayout) {
      this.layout = cellLayout;
      this.step = -0.025F;
      this.target = 0.0F;
   }

   /**
    * Lowers settleProgress by 0.025 every 10 ms and clamps it at 0. Starting from 1.0 this takes
    * 40 ticks, about 400 ms. It stops reposting once it reaches 0.
    */
   public final void run() {
      this.layout.settleProgress += this.step;
      boolean stop = false;
      // The <= test also catches overshoot: 0.01 - 0.025 = -0.015 is clamped to 0 and ends the
      // fade.
      if(this.layout.settleProgress - this.target <= 0.0F) {
         this.layout.settleProgress = this.target;
         stop = true;
      }

      this.layout.invalidate();
      if(stop) {
         // removeCallbacks also drops any other pending post of this same runnable, so no stray
         // tick follows the last one.
         this.layout.removeCallbacks(this);
      } else {
         this.layout.postDelayed(this, 10L);
      }

   }
}
