/*
 * Handles the confirm button of the desktop search removal dialog. It stores the desktop search
 * setting as disabled, asks the launcher to refresh its desktop search, and then logs an analytics
 * event.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.umeng.analytics.MobclickAgent;

final class DesktopSearchRemoveListener implements DialogInterface.OnClickListener {
    final DesktopSearchLongClickListener owner;

    DesktopSearchRemoveListener(DesktopSearchLongClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        SettingsStore.setDesktopSearchEnabled(owner.launcher.getApplicationContext(), false);
        owner.launcher.refreshDesktopSearch();
        MobclickAgent.onEvent(owner.launcher.getApplicationContext(), "click_desktop_search_remove");
    }
}
