/*
 * Ends the select-apps screen with RESULT_OK and a result intent carrying the apps view's selected
 * list and the folder id the screen was opened for.
 */
package com.fentenia.slauncher;

import android.content.Intent;
import android.view.View;

/**
 * OK of the select-apps screen: hands back the ticked apps and the folder they are for.
 */
final class AppsSelectConfirmListener implements View.OnClickListener {
    final AppsSelectActivity activity;

    AppsSelectConfirmListener(AppsSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The caller reads the two keys "apps" and "appDrawerFolderId"; the list goes in as
        // parcelable extras, so its entries must be Parcelable.
        Intent result = new Intent().putParcelableArrayListExtra("apps", activity.appsView.selected)
                .putExtra("appDrawerFolderId", activity.folderId);
        activity.setResult(AppsSelectActivity.RESULT_OK, result);
        activity.finish();
    }
}
