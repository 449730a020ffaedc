/*
 * Forwards the chosen theme object as message 0 to the settings activity's handler, so the theme
 * is applied on the handler's thread rather than inside the chooser's callback.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.theme.ThemeSelectionCallback;

/**
 * Hands the theme picked in the settings' chooser to the settings handler (what 0), which applies
 * it.
 */
final class ThemeApplyCallback implements ThemeSelectionCallback {
    final LauncherSetting setting;

    ThemeApplyCallback(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onThemeSelected(Object obj) {
        setting.handler.obtainMessage(0, obj).sendToTarget();
    }
}
