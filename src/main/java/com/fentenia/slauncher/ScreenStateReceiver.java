/*
 * Reacts to screen-off and user-present broadcasts by updating the launcher's userPresent flag and
 * calling onScreenStateChanged. On screen off it also resets the drag layer and exits all apps if
 * the tab host exists and the pending item's container is -1. It also clears the stored session
 * flag together with its in-memory copy and notifies the workspace. Other actions are ignored.
 */
package com.fentenia.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class ScreenStateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ScreenStateReceiver(Launcher launcher1) {
        launcher = launcher1;
    }

    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(s)) {
            launcher.userPresent = false;
            launcher.dragLayer.reset();
            launcher.onScreenStateChanged();
            if (launcher.appsCustomizeTabHost != null && launcher.pendingItem.container == -1L) {
                launcher.exitAllApps();
            }
            if (SettingsStore.isSessionFlagSet(launcher)) {
                SettingsStore.setSessionFlag(launcher, false);
                launcher.sessionFlags[0] = false;
            }
            if (Launcher.workspace != null) {
                Launcher.workspace.onScreenOff();
            }
        } else if ("android.intent.action.USER_PRESENT".equals(s)) {
            launcher.userPresent = true;
            launcher.onScreenStateChanged();
        }
    }
}
