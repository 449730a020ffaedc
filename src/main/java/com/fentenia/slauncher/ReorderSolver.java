/*
 * Describes a group of views moved together during reordering, using their target regions in a
 * ReorderState. touchesEdge answers whether a view's region lies flush against the group's outline
 * on one side, and getBounds gives the group's bounding rectangle in cell units. Per-row and
 * per-column extremes are filled on demand while their dirty flags are set, and reset returns them
 * to -1. Side numbers are 0 left, 1 top, 2 right and 3 bottom throughout.
 */
package com.fentenia.slauncher;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

final class ReorderSolver {
   Rect bounds;
   /**
    * Indexed by row: leftmost column of the group in that row, and largest exclusive right edge;
    * -1 where no group view covers the row.
    */
   int[] rowMinX;
   int[] rowMaxX;
   /**
    * Indexed by column: topmost row and largest exclusive bottom edge; -1 where no group view
    * covers the column.
    */
   int[] colMinY;
   int[] colMaxY;
   ReorderComparator comparator;
   ArrayList views;
   ReorderState state;
   final CellLayout layout;
   boolean rowMinXDirty;
   boolean rowMaxXDirty;
   boolean colMinYDirty;
   boolean colMaxYDirty;
   boolean boundsDirty;

   /**
    * The caller's list is cloned, so later changes to it do not alter the group. Array sizes
    * follow the layout's rows and columns at construction.
    */
   public ReorderSolver(CellLayout cellLayout, ArrayList views, ReorderState state) {
      this.layout = cellLayout;
      this.bounds = new Rect();
      this.rowMinX = new int[cellLayout.rows];
      this.rowMaxX = new int[cellLayout.rows];
      this.colMinY = new int[cellLayout.columns];
      this.colMaxY = new int[cellLayout.columns];
      this.comparator = new ReorderComparator(this);
      this.views = (ArrayList)views.clone();
      this.state = state;
      this.reset();
   }

   /**
    * Must run before the first edge query, because computeEdges treats -1 as no view seen yet.
    */
   final void reset() {
      try {
         for(int i = 0; i < this.layout.columns; ++i) {
            this.colMinY[i] = -1;
            this.colMaxY[i] = -1;
         }

         for(int i = 0; i < this.layout.rows; ++i) {
            this.rowMinX[i] = -1;
            this.rowMaxX[i] = -1;
         }
      } catch (Exception e) {
         ;
      }

      this.rowMinXDirty = true;
      this.rowMaxXDirty = true;
      this.colMaxYDirty = true;
      this.colMinYDirty = true;
      this.boundsDirty = true;
   }

   /**
    * Folds every group view's target region into va for one side. Sides 0 and 1 keep the minimum
    * left column per row or top row per column, and sides 2 and 3 keep the maximum exclusive right
    * or bottom edge. Regions at cellX 1 span 2 and at cellX 4 span 1 in row 0 give rowMinX[0] = 1
    * and rowMaxX[0] = 5.
    */
   private void computeEdges(int side, int[] va) {
      try {
         int n = this.views.size();

         for(int i = 0; i < n; ++i) {
            CellRegion region = (CellRegion)this.state.targetRegions.get(this.views.get(i));
            switch(side) {
            case 0:
               {
                  int left = region.cellX;
                  for(int y = region.cellY; y < region.cellY + region.spanY; ++y) {
                     // A negative entry is still the -1 start value, so the first region seen in a
                     // row always sets it.
                     if(left < va[y] || va[y] < 0) {
                        va[y] = left;
                     }
                  }
               }
               break;
            case 1:
               {
                  int top = region.cellY;
                  for(int x = region.cellX; x < region.cellX + region.spanX; ++x) {
                     if(top < va[x] || va[x] < 0) {
                        va[x] = top;
                     }
                  }
               }
               break;
            case 2:
               {
                  int left = region.cellX;
                  int right = left + region.spanX;
                  for(int y = region.cellY; y < region.cellY + region.spanY; ++y) {
                     // Maxima need no negative test, since any exclusive edge exceeds -1.
                     if(right > va[y]) {
                        va[y] = right;
                     }
                  }
               }
               break;
            case 3:
               {
                  int top = region.cellY;
                  int bottom = top + region.spanY;
                  for(int x = region.cellX; x < region.cellX + region.spanX; ++x) {
                     if(bottom > va[x]) {
                        va[x] = bottom;
                     }
                  }
               }
               break;
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * True when the view's region lies flush against the group's outline on the given side in at
    * least one shared row or column. For side 0, the region's right edge equals the group's
    * leftmost column in that row. The view need not be in the group, but it needs an entry in
    * targetRegions.
    */
   final boolean touchesEdge(View view, int side) {
      CellRegion region = (CellRegion)this.state.targetRegions.get(view);
      int[] lookup = null;
      switch(side) {
      case 0:
         // Refills the lookup from the group's regions while its dirty flag is set.
         if(this.rowMinXDirty) {
            this.computeEdges(0, this.rowMinX);
         }

         lookup = this.rowMinX;
         break;
      case 1:
         if(this.colMinYDirty) {
            this.computeEdges(1, this.colMinY);
         }

         lookup = this.colMinY;
         break;
      case 2:
         if(this.rowMaxXDirty) {
            this.computeEdges(2, this.rowMaxX);
         }

         lookup = this.rowMaxX;
         break;
      default:
         if(this.colMaxYDirty) {
            this.computeEdges(3, this.colMaxY);
         }

         lookup = this.colMaxY;
      }

      // Sides 0 and 2 scan the rows the region covers, sides 1 and 3 its columns; for side 2, a
      // region at cellX 5 on rows 0 to 1 touches when rowMaxX of row 0 or 1 is 5.
      switch(side) {
      case 0:
         try {
            for(int i = region.cellY; i < region.cellY + region.spanY; ++i) {
               if(lookup[i] == region.cellX + region.spanX) {
                  return true;
               }
            }
         } catch (Exception e) {
            ;
         }

         return false;
      case 1:
         try {
            for(int i = region.cellX; i < region.cellX + region.spanX; ++i) {
               if(lookup[i] == region.cellY + region.spanY) {
                  return true;
               }
            }
         } catch (Exception e) {
            ;
         }

         return false;
      case 2:
         try {
            for(int i = region.cellY; i < region.cellY + region.spanY; ++i) {
               if(lookup[i] == region.cellX) {
                  return true;
               }
            }
         } catch (Exception e) {
            ;
         }

         return false;
      case 3:
         try {
            for(int i = region.cellX; i < region.cellX + region.spanX; ++i) {
               if(lookup[i] == region.cellY) {
                  return true;
               }
            }
         } catch (Exception e) {
            ;
         }

         return false;
      default:
         return false;
      }
   }

   /**
    * Unions the target regions of all group views into one cell-unit rectangle with exclusive
    * right and bottom. Regions (0,0 span 1x1) and (2,1 span 2x1) give 0,0 to 4,2. With no views,
    * bounds keeps its previous value.
    */
   public final Rect getBounds() {
      if(this.boundsDirty) {
         boolean first = true;
         Iterator i = this.views.iterator();

         while(true) {
            while(i.hasNext()) {
               View view = (View)i.next();
               CellRegion region = (CellRegion)this.state.targetRegions.get(view);
               if(first) {
                  this.bounds.set(region.cellX, region.cellY, region.cellX + region.spanX, region.cellY + region.spanY);
                  first = false;
               } else {
                  this.bounds.union(region.cellX, region.cellY, region.cellX + region.spanX, region.cellY + region.spanY);
               }
            }

            return this.bounds;
         }
      } else {
         return this.bounds;
      }
   }
}
