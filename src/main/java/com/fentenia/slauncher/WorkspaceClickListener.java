/*
 * Click listener that forwards any click to the workspace's page-click handler, ignoring which
 * view was clicked.
 */
package com.fentenia.slauncher;

import android.view.View;

final class WorkspaceClickListener implements View.OnClickListener {
    final Workspace workspace;

    WorkspaceClickListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onClick(View currentPage) {
        this.workspace.onPageClicked();
    }
}
