/*
 * Orders AdItem entries for the app chooser. Items whose package, or failing that whose component,
 * is in the activity's current selection come first, then titles decide with a locale-aware
 * Collator. The activity's lists are read on every comparison, so changing them between sorts
 * changes the order.
 */
package com.fentenia.slauncher;

import java.text.Collator;
import java.util.Comparator;

final class AppComparator implements Comparator {
   final ChoseAppsActivity activity;

   AppComparator(ChoseAppsActivity activity) {
      this.activity = activity;
   }

   public final int compare(Object one, Object two) {
      AdItem o1 = (AdItem)one;
      AdItem o2 = (AdItem)two;

      if(o1 == null || o2 == null) {
         return 0;
      }

      Collator collator = Collator.getInstance();
      boolean o1IsInList = false;
      boolean o2IsInList = false;

      // packageNames takes precedence; selectedApps is consulted only when packageNames is null or
      // empty.
      if(this.activity.packageNames != null && !this.activity.packageNames.isEmpty()) {
         o1IsInList = this.activity.packageNames.indexOf(o1.componentName.getPackageName()) >= 0;
         o2IsInList = this.activity.packageNames.indexOf(o2.componentName.getPackageName()) >= 0;
      } else if(this.activity.selectedApps != null && !this.activity.selectedApps.isEmpty()) {
         o1IsInList = this.activity.selectedApps.indexOf(o1.componentName) >= 0;
         o2IsInList = this.activity.selectedApps.indexOf(o2.componentName) >= 0;
      }

      if(o1IsInList && !o2IsInList) {
         return -1;
      } else if(o2IsInList && !o1IsInList) {
         return 1;
      }

      // Titles are trimmed, so "  Mail" and "Mail" tie and fall through to ComponentName order.
      int r = collator.compare(o1.title.toString().trim(), o2.title.toString().trim());
      if(r == 0) {
         r = o1.componentName.compareTo(o2.componentName);
      }

      return r;
   }
}
