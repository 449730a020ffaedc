/*
 * Performs a delayed system-button click only if the workspace is still in overview state when it
 * runs. It then logs the click to EventLogger and to analytics with type systembutton.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.util.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class EditModeClickRunnable implements Runnable {
    final DelayedClickListener owner;

    EditModeClickRunnable(DelayedClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        if (Launcher.workspace.state == WorkspaceState.OVERVIEW) {
            owner.launcher.onSystemButtonClick();
            EventLogger.logEvent("Launcher", "editMode_systembutton", "label");
            HashMap hashmap = new HashMap();
            hashmap.put("type", "systembutton");
            MobclickAgent.onEvent(owner.launcher.getApplicationContext(), "editModeItemClick", hashmap);
        }
    }
}
