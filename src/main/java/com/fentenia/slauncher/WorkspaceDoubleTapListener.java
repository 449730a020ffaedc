/*
 * Gesture listener that handles double taps on the workspace when gestures are enabled. A
 * configured double-tap action runs first. Otherwise gesture code 7 is dispatched if double-tap
 * gestures are enabled, and failing that the gesture settings screen opens.
 */
package com.fentenia.slauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fentenia.slauncher.setting.pref.GestureAndButtonsPrefActivity;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.ComponentLauncher;

final class WorkspaceDoubleTapListener extends
        GestureDetector.SimpleOnGestureListener {
    final Workspace workspace;

    WorkspaceDoubleTapListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // With gestures disabled nothing runs and false is returned, leaving the event to other
        // handlers.
        if (this.workspace.gesturesEnabled) {
            if (SettingsStore.hasDoubleTapAction(Workspace.launcher)) {
                this.workspace.performDoubleTapAction();
            } else if (Workspace.doubleTapGestureEnabled) {
                ComponentLauncher.handleGesture(7, workspace.getContext(), Workspace.launcher, Launcher.workspace);
            } else {
                // no action configured yet: open the gesture settings
                GestureAndButtonsPrefActivity.launch(Workspace.launcher);
            }
        }

        // the second tap is taken: it reaches no page or icon
        return this.workspace.gesturesEnabled;
    }
}
