/*
 * Posts a LongPressRunnable on the view after the launcher's long-press timeout; the runnable sets
 * longPressed when the view accepts the long click, and cancelLongPress withdraws the pending
 * post.
 */
package com.fentenia.slauncher;

import android.view.View;

/**
 * Schedules a delayed check for long presses on a view.
 */
public final class LongPressDetector {
   boolean longPressed;
   View view;
   private LongPressRunnable pendingCheck;

   public LongPressDetector(View v) {
      this.view = v;
   }

   public final void scheduleLongPress() {
      this.longPressed = false;
      if(this.pendingCheck == null) {
         this.pendingCheck = new LongPressRunnable(this);
      }

      this.view.postDelayed(this.pendingCheck, (long)LauncherAppState.getInstance().getLongPressTimeout());
   }

   /**
    * Drops the runnable after removing it, so the next schedule creates a fresh one.
    */
   public final void cancelLongPress() {
      this.longPressed = false;
      if(this.pendingCheck != null) {
         this.view.removeCallbacks(this.pendingCheck);
         this.pendingCheck = null;
      }

   }

   /**
    * True only after the delayed runnable ran and performLongClick returned true, until the next
    * schedule or cancel resets it.
    */
   public final boolean wasLongPressed() {
      return this.longPressed;
   }
}
