/*
 * Orders views by their target regions in the solver's state. sortMode 0 sorts by right edge
 * descending, 1 by bottom edge descending, 2 by left edge ascending, and any other value by top
 * edge ascending.
 */
package com.fentenia.slauncher;

import android.view.View;

import java.util.Comparator;

final class ReorderComparator implements Comparator {
   final ReorderSolver solver;
   int sortMode;

   ReorderComparator(ReorderSolver solver) {
      this.solver = solver;
      this.sortMode = 0;
   }

   public final int compare(Object v, Object w) {
      View stv = (View)v;
      View stw = (View)w;
      CellRegion v1 = (CellRegion)this.solver.state.targetRegions.get(stv);
      CellRegion v2 = (CellRegion)this.solver.state.targetRegions.get(stw);
      switch(this.sortMode) {
      case 0:
         return v2.cellX + v2.spanX - (v1.cellX + v1.spanX);
      case 1:
         return v2.cellY + v2.spanY - (v1.cellY + v1.spanY);
      case 2:
         return v1.cellX - v2.cellX;
      default:
         return v1.cellY - v2.cellY;
      }
   }
}
