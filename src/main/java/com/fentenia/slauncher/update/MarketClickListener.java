/*
 * Opens the market URL from an update result through AppUtils.openMarketUri and then finishes the
 * CheckUpdateActivity that showed it. The activity sets it on the store button only when that URL
 * is non-empty.
 */
package com.fentenia.slauncher.update;

import android.view.View;

import com.fentenia.slauncher.util.AppUtils;

final class MarketClickListener implements View.OnClickListener {
    final CheckUpdateActivity activity;
    private final String marketUrl;

    MarketClickListener(CheckUpdateActivity activity, String marketUrl) {
        this.activity = activity;
        this.marketUrl = marketUrl;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openMarketUri(activity, marketUrl);
        activity.finish();
    }
}
