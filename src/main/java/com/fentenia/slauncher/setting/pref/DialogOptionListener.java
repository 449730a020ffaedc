package com.fentenia.slauncher.setting.pref;

import android.content.DialogInterface;

/**
 * Remembers the device-admin request code this listener was built for, so the dialog's own
 * which argument is ignored.
 */
final class DialogOptionListener implements DialogInterface.OnClickListener {
    final GestureAndButtonsPrefActivity activity;

    private final int requestCode;
    DialogOptionListener(GestureAndButtonsPrefActivity that, int requestCode) {
        this.activity = that;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The request code fixed at construction is passed, not the index the dialog reports.
        this.activity.setDeviceAdminActive(this.activity, true, this.requestCode);
    }
}
