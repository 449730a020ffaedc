/*
 * When run, either hides the all-apps tab host and shows the workspace animated, or shows the
 * workspace immediately, depending on the flag given at construction.
 */
package com.fentenia.slauncher;

import android.view.View;

final class WorkspaceVisibilityRunnable implements Runnable {
    private final Runnable callback;
    private final boolean visible;
    final Launcher launcher;

    WorkspaceVisibilityRunnable(Launcher launcher1, boolean flag) {
        launcher = launcher1;
        visible = flag;
        // callback is always null, so showWorkspace receives no completion action.
        callback = null;
    }

    public final void run() {
        if (visible) {
            launcher.appsCustomizeTabHost.setVisibility(View.GONE);
            launcher.showWorkspace(true, callback);
        } else {
            launcher.showWorkspaceImmediately();
        }
    }
}
