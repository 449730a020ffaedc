/*
 * Receives package broadcasts for ThemeTabActivity. It marks the activity for refresh when the
 * data string starts with the launcher theme prefix, or when the com.fentenia.slauncher.themes app
 * is installed.
 */
package com.fentenia.slauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.util.AppUtils;

final class ThemePackageReceiver extends BroadcastReceiver {

    final ThemeTabActivity activity;

    ThemePackageReceiver(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // reload all themes when a launcher theme package changes
        if (intent.getDataString().startsWith("package:com.kk.launcher.theme")
                || AppUtils.isAppInstalled(context, "com.fentenia.slauncher.themes")) {
            // The install check ignores the intent, so while that app is present every broadcast
            // marks a refresh.
            ThemeTabActivity.markNeedsRefresh(activity);
        }
    }
}
