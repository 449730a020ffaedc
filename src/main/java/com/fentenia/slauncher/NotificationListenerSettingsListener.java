/*
 * Opens the system screen where the user grants notification access.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class NotificationListenerSettingsListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;

    NotificationListenerSettingsListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The notification-listener settings screen exists from API 18. Older versions fall back
        // to the accessibility settings screen.
        if (Build.VERSION.SDK_INT >= 18) {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            this.setting.startActivity(intent);
            return;
        }
        intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        this.setting.startActivity(intent);
    }
}
