/*
 * Acts only on the first draw it sees. It looks up the workspace view if the static field is
 * empty, schedules the launcher's firstDrawRunnable 500 ms later, and queues a
 * RemoveDrawListenerRunnable built with itself.
 */
package com.fentenia.slauncher;

import android.view.ViewTreeObserver;

final class WorkspaceDrawListener implements ViewTreeObserver.OnDrawListener {
    private boolean drawn;
    
    final Launcher launcher;

    WorkspaceDrawListener(Launcher launcher1) {
        launcher = launcher1;
        drawn = false;
    }

    public final void onDraw() {
        if (!drawn) {
            drawn = true;
            if (Launcher.workspace == null) {
                try {
                    Launcher.workspace = (Workspace) launcher.findViewById(R.id.workspace);
                } catch (Exception exception) {}
            }
            if (Launcher.workspace != null) {
                Launcher.workspace.postDelayed(launcher.firstDrawRunnable, 500L);
                // Unregister this listener once the first frame has been drawn
                Launcher.workspace.post(new RemoveDrawListenerRunnable(this, this));
            }
        }
    }
}
