package com.fentenia.slauncher;

import android.view.View;
import android.widget.Toast;

/**
 * Applies the chooser's result according to its mode, then finishes the activity. A failed count
 * check shows a toast and returns without finishing, leaving the user to change the selection.
 */
final class ChooseAppsClickListener implements View.OnClickListener {
   final ChoseAppsActivity activity;

   ChooseAppsClickListener(ChoseAppsActivity activity) {
      this.activity = activity;
   }

   public final void onClick (View v) {
      // Mode 34 needs at least two selected apps and mode 51 at most nine. Mode 33 applies
      // everything, and any other mode just finishes.
      switch(this.activity.mode) {
      case 34:
         if(this.activity.selectedApps == null || this.activity.selectedApps.size() < 2) {
            Toast.makeText(this.activity, R.string.choose_apps_at_least_two, Toast.LENGTH_SHORT).show();
            return;
         }

         this.activity.applySelected();
         break;
      case 33:
         this.activity.applyAll();
         break;
      case 51:
         if(this.activity.selectedApps.size() > 9) {
            Toast.makeText(this.activity, R.string.choose_apps_at_most_nine, Toast.LENGTH_SHORT).show();
            return;
         }

         this.activity.applyLimited();
      }

      this.activity.finish();
   }
}
