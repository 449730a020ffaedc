/*
 * Finishes a child's layout animation. Unless it was cancelled, it marks the params animationDone
 * and requests layout. In either case it drops the entry for those params from the layout's
 * layoutAnimators map.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CellRemoveAnimationListener extends AnimatorListenerAdapter {
   final CellLayout layout;
   private final CellLayout.LayoutParams layoutParams;
   private final View view;
   boolean cancelled = false;

   CellRemoveAnimationListener(CellLayout argLayout, CellLayout.LayoutParams argLayoutParams, View argView) {
      this.layout = argLayout;
      this.layoutParams = argLayoutParams;
      this.view = argView;
   }

   /**
    * Animator calls onAnimationCancel before onAnimationEnd, so the flag is already set here.
    */
   public final void onAnimationEnd(Animator animator) {
      if(!this.cancelled) {
         this.layoutParams.animationDone = true;
         this.view.requestLayout();
      }

      if(this.layout.layoutAnimators.containsKey(this.layoutParams)) {
         this.layout.layoutAnimators.remove(this.layoutParams);
      }

   }

   public final void onAnimationCancel(Animator animator) {
      this.cancelled = true;
   }
}
