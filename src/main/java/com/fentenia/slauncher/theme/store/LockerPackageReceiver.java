/*
 * Receives package broadcasts for LockerThemeTabActivity. It reloads both the online and installed
 * locker views when the data string starts with the locker theme prefix, or when the app named by
 * themeAction is installed.
 */
package com.fentenia.slauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.util.AppUtils;

final class LockerPackageReceiver extends BroadcastReceiver {
    LockerPackageReceiver(LockerThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // reload all themes when a locker theme package changes
        if (intent.getDataString().startsWith("package:com.kk.locker.theme") || AppUtils.isAppInstalled(context, LockerThemeTabActivity.themeAction)) {
            activity.onlineView.reload();
            activity.installedView.reload();
        }
    }


    final LockerThemeTabActivity activity;
}
