/*
 * Handles clicks on the notification access checkbox. When the box ends up unchecked, it disables
 * the accessibility service. When checked, it prompts for access. Unlike the accessibility
 * checkbox listener, it never reverts the box.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.accessibility.NotificationAccessibilityService;

final class NotificationServiceEnableListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    NotificationServiceEnableListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        if (!this.setting.notificationAccessPref.isChecked()) {
            try {
                // Failures while disabling are ignored, and the click still returns true.
                NotificationAccessibilityService.disable(this.setting);
            } catch (Exception e) {
            }
        } else {
            // Checking asks the user to give the access in the system settings.
            this.setting.promptNotificationAccess(this.setting);
        }
        return true;
    }
}
