/*
 * Receives the theme chosen from the icon options. Choosing this launcher's own package resets the
 * item to its default icon. Any other theme opens ChangeIconSelectActivity with that theme's
 * package and label, started for a result under request code 16.
 */
package com.fentenia.slauncher;

import android.content.Intent;

import com.fentenia.slauncher.desktop.ChangeIconSelectActivity;
import com.fentenia.slauncher.theme.ThemeItem;
import com.fentenia.slauncher.theme.ThemeSelectionCallback;

final class ThemeSelectCallback implements ThemeSelectionCallback {
    final IconOptionsListener owner;

    ThemeSelectCallback(IconOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onThemeSelected(Object obj) {
        ThemeItem themeItem = (ThemeItem) obj;
        if (themeItem.getPackageName().equals("com.fentenia.slauncher")) {
            this.owner.owner.resetToDefaultIcon();
            return;
        }
        Intent intent = new Intent(this.owner.owner.launcher, ChangeIconSelectActivity.class);
        intent.putExtra("package_name", themeItem.getPackageName());
        intent.putExtra("app_name", themeItem.getLabel());
        if (this.owner.owner.launcher instanceof Launcher) {
            this.owner.owner.launcher.startActivityForResult(intent, 16);
        }
    }
}
