/*
 * Records each view in a reorder with a target CellRegion and an original one, kept in two maps
 * keyed by view and in an ordered views list. applyTargets and applyOriginals call animateTo on
 * each region of one map, passing the same view's region from the other map. Within this class,
 * addRegion is the only place entries are added, and it creates a fresh CellRegion from the layout
 * as the original.
 */
package com.fentenia.slauncher;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents a set of views
 */
final class ReorderState {
   int columns;
   int rows;
   int originX;
   int originY;
   final CellLayout layout;
   HashMap targetRegions;
   private HashMap originalRegions;
   ArrayList views;
   boolean changed;

   private ReorderState(CellLayout cellLayout) {
      this.layout = cellLayout;
      this.targetRegions = new HashMap();
      this.originalRegions = new HashMap();
      this.views = new ArrayList();
      this.changed = false;
   }

   /**
    * The byte argument is ignored; it only selects this constructor.
    */
   ReorderState(CellLayout cellLayout, byte ignored) {
      this(cellLayout);
   }

   final void applyTargets() {
      Iterator iterator = this.targetRegions.keySet().iterator();

      while(true) {
         while(iterator.hasNext()) {
            View view = (View)iterator.next();
            ((CellRegion)this.targetRegions.get(view)).animateTo((CellRegion)this.originalRegions.get(view));
         }

         return;
      }
   }

   final void applyOriginals() {
      Iterator iterator = this.originalRegions.keySet().iterator();

      while(true) {
         while(iterator.hasNext()) {
            View view = (View)iterator.next();
            ((CellRegion)this.originalRegions.get(view)).animateTo((CellRegion)this.targetRegions.get(view));
         }

         return;
      }
   }

   final void addRegion(View view, CellRegion cellRegion) {
      // Adding the same view twice replaces both map entries but appends it to views again.
      this.targetRegions.put(view, cellRegion);
      this.originalRegions.put(view, new CellRegion(this.layout));
      this.views.add(view);
   }

   /**
    * columns times rows, so 4 by 5 gives 20; both stay zero unless set from outside.
    */
   final int area() {
      return this.columns * this.rows;
   }
}
