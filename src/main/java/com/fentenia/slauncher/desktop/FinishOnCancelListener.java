/*
 * Dialog cancel handler that finishes the held UninstallKKActivity, so cancelling the dialog also
 * closes that activity; the dialog argument is unused.
 */
package com.fentenia.slauncher.desktop;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final UninstallKKActivity activity;

    FinishOnCancelListener(UninstallKKActivity activity2) {
        this.activity = activity2;
    }

    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
