/*
 * Closes the app chooser with RESULT_CANCELED when the view is clicked.
 */
package com.fentenia.slauncher;

import android.view.View;

final class ChooseAppsCancelListener implements View.OnClickListener {
   final ChoseAppsActivity activity;

   ChooseAppsCancelListener(ChoseAppsActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View v) {
      this.activity.setResult(ChoseAppsActivity.RESULT_CANCELED);
      this.activity.finish();
   }
}
