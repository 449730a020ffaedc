/*
 * Runs the delayed long-press check. When the view still has a parent, its window has focus and no
 * long press was recorded, it performs the long click. If the click is handled, it clears the
 * pressed state and records the press.
 */
package com.fentenia.slauncher;

final class LongPressRunnable implements Runnable {
   final LongPressDetector detector;

   LongPressRunnable(LongPressDetector detector) {
      this.detector = detector;
   }

   public final void run() {
      if(detector.view.getParent() != null) {
         boolean focus = detector.view.hasWindowFocus();

         if(!detector.longPressed && focus) {
            try {
               if(detector.view.performLongClick()) {
                  detector.view.setPressed(false);
                  detector.longPressed = true;
               }
            } catch(Exception e) {

            }
         }

      }
   }
}
