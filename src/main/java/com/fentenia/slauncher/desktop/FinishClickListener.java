/*
 * Click handler that closes the held UninstallKKActivity by calling finish on it; the clicked view
 * is ignored.
 */
package com.fentenia.slauncher.desktop;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final UninstallKKActivity activity;

    FinishClickListener(UninstallKKActivity activity2) {
        this.activity = activity2;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
