/*
 * Opens the system accessibility settings with startActivityForResult and request code 2001. The
 * result comes back to the settings activity under that code.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenAccessibilitySettingsListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;

    OpenAccessibilitySettingsListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        this.setting.startActivityForResult(intent, 2001);
    }
}
