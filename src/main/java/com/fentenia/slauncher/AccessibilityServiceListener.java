/*
 * Handles clicks on the accessibility-service checkbox in the launcher settings. Turning it on
 * only sticks if the system already lists the service as enabled; otherwise the user is prompted
 * and the box is unchecked again. Turning it off asks the service to disable itself.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.accessibility.NotificationAccessibilityService;
import com.fentenia.slauncher.util.AccessibilityChecker;

final class AccessibilityServiceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    AccessibilityServiceListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        if (this.setting.accessibilityServicePref.isChecked()) {
            // The service is looked up by its flattened component string, package and class joined
            // by a slash.
            if (!AccessibilityChecker.isAccessibilityServiceEnabled(this.setting, "com.fentenia.slauncher/com.fentenia.accessibility.NotificationAccessibilityService")) {
                this.setting.promptEnableAccessibility(this.setting);
                // Unchecking here keeps the box from showing the service as on until the user has
                // actually enabled it in the system.
                this.setting.accessibilityServicePref.setChecked(false);
            }
        } else {
            try {
                // Any failure while disabling is ignored, so the click is still reported as
                // handled.
                NotificationAccessibilityService.disable(this.setting);
            } catch (Exception e) {
            }
        }
        return true;
    }
}
