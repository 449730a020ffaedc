/*
 * Reads the theme package and name from the broadcast and posts the icon theme change to
 * LauncherModel.worker, so onReceive returns without waiting for it.
 */
package com.fentenia.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies the icon theme that the theme store names (EXTRA_THEME_PKG, EXTRA_THEME_NAME), off the
 * main thread.
 */
final class ThemeApplyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final String pkg = intent.getStringExtra("EXTRA_THEME_PKG");
        final String name = intent.getStringExtra("EXTRA_THEME_NAME");
        // Without a package nothing is done; a missing name is passed on as null.
        if (pkg != null) {
            LauncherModel.worker.post(new Runnable() {
                public void run() {
                    // The application context is used because the receiver's context is valid only
                    // during onReceive, while the posted work may run later.
                    Launcher.applyIconTheme(context.getApplicationContext(), pkg, name);
                }
            });
        }
    }
}
