/*
 * Closes the select-apps screen with a cancelled result, so the caller gets back no apps and no
 * folder id.
 */
package com.fentenia.slauncher;

import android.view.View;

/**
 * Cancel of the select-apps screen.
 */
final class AppsSelectCancelListener implements View.OnClickListener {
    final AppsSelectActivity activity;

    AppsSelectCancelListener(AppsSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setResult(AppsSelectActivity.RESULT_CANCELED);
        activity.finish();
    }
}
