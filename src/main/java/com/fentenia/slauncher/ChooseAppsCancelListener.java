package com.fentenia.slauncher;

import android.view.View;

final class ChooseAppsCancelListener implements View.OnClickListener {
   final ChoseAppsActivity activity;

   ChooseAppsCancelListener(ChoseAppsActivity activity) {
      this.activity = activity;
   }

   /**
    * Result 0 is Activity.RESULT_CANCELED.
    */
   public final void onClick(View v) {
      this.activity.setResult(0);
      this.activity.finish();
   }
}
