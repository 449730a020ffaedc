/*
 * On each broadcast it receives, logs the intent's referrer extra through EventLogger under
 * category Install and action referrer; a missing extra is logged as the text null.
 */
package com.fentenia.slauncher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The store's install referrer of this app, handed to the event log.
 */
public class GoogleAnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventLogger.logEvent("Install", "referrer", intent.getStringExtra("referrer"));
    }
}
