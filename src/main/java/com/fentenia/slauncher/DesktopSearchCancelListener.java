/*
 * Handles the cancel button of the desktop search removal dialog. It only logs an analytics event,
 * through the owning long-click listener's launcher, and leaves the settings unchanged.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class DesktopSearchCancelListener implements DialogInterface.OnClickListener {
    final DesktopSearchLongClickListener owner;

    DesktopSearchCancelListener(DesktopSearchLongClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        MobclickAgent.onEvent(owner.launcher.getApplicationContext(), "click_desktop_search_cancel");
    }
}
