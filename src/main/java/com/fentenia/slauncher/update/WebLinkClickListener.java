/*
 * Opens the download URL from an update result through AppUtils.openMarketUri, the same helper the
 * store button uses, and then finishes the CheckUpdateActivity.
 */
package com.fentenia.slauncher.update;

import android.view.View;

import com.fentenia.slauncher.util.AppUtils;

final class WebLinkClickListener implements View.OnClickListener {
    final CheckUpdateActivity activity;
    private final String httpUrl;

    WebLinkClickListener(CheckUpdateActivity activity, String httpUrl) {
        this.activity = activity;
        this.httpUrl = httpUrl;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openMarketUri(activity, httpUrl);
        activity.finish();
    }
}
