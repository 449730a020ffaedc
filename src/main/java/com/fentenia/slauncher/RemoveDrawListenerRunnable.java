/*
 * Unregisters a draw listener from the static workspace's view tree observer, and does nothing
 * when the workspace or its observer is null.
 */
package com.fentenia.slauncher;

import android.view.ViewTreeObserver;

final class RemoveDrawListenerRunnable implements Runnable {
    private final ViewTreeObserver.OnDrawListener listener;
    final WorkspaceDrawListener owner;

    RemoveDrawListenerRunnable(WorkspaceDrawListener d, ViewTreeObserver.OnDrawListener ondrawlistener) {
        owner = d;
        listener = ondrawlistener;
    }

    public final void run() {
        if (Launcher.workspace != null && Launcher.workspace.getViewTreeObserver() != null) {
            // The view tree observer refuses draw-listener removal from inside onDraw, which is
            // why this runs as a posted step.
            Launcher.workspace.getViewTreeObserver().removeOnDrawListener(listener);
        }
    }
}
