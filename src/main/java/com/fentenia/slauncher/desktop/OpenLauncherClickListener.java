package com.fentenia.slauncher.desktop;

import android.view.View;

import com.fentenia.slauncher.util.AppUtils;

final class OpenLauncherClickListener implements View.OnClickListener {
    final UninstallKKActivity activity;

    OpenLauncherClickListener(UninstallKKActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Opens the fixed package named here through AppUtils.openStore (its store page); the clicked view is
     * ignored.
     */
    public final void onClick(View v) {
        AppUtils.openStore(this.activity, "com.afast.launcher");
    }
}
