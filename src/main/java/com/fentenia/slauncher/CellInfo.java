/*
 * Holds a view with its cell position, span and stamp; x and y start at -1, and toString prints
 * only the view's class and the position.
 */
package com.fentenia.slauncher;

import android.view.View;

/**
 * Bookkeeping class.
 */
final class CellInfo {
   View view;
   int x = -1;
   int y = -1;
   int spanX;
   int spanY;
   long stamp;

   public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("Cell[view=");
      b.append(this.view == null?"null":this.view.getClass());
      b.append(", x=").append(this.x);
      b.append(", y=").append(this.y);
      b.append("]");
      return b.toString();
   }
}
