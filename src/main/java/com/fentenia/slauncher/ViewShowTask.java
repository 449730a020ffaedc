/*
 * Runnable that makes a view visible and then runs an optional follow-up action. Each part is
 * skipped when its reference is null, so either or both may be absent.
 */
package com.fentenia.slauncher;

import android.view.View;

final class ViewShowTask implements Runnable {
    final Workspace workspace;
    private final View view;
    private final Runnable endAction;

    ViewShowTask(Workspace workspace, View view, Runnable endAction) {
        this.workspace = workspace;
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public final void run() {
        // The view is shown before endAction runs.
        if (this.view != null)
            this.view.setVisibility(View.VISIBLE);
        if (this.endAction != null)
            this.endAction.run();
    }
}
