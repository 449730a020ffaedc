package com.fentenia.slauncher.setting.pref;

import android.content.DialogInterface;

/**
 * Remembers which option this listener was built for, so the dialog's own which argument is
 * ignored.
 */
final class DialogOptionListener implements DialogInterface.OnClickListener {
    final GestureAndButtonsPrefActivity activity;

    private final int optionIndex;
    DialogOptionListener(GestureAndButtonsPrefActivity that, int which) {
        this.activity = that;
        this.optionIndex = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The option index fixed at construction is passed, not the index the dialog reports.
        this.activity.setDeviceAdminActive(this.activity, true, this.optionIndex);
    }
}
