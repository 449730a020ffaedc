/*
 * Runs the confirmed action when OK is pressed in the dialog built by ConfirmDialogClickListener.
 * It reaches the settings activity through that listener's setting field.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.util.AppUtils;

final class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
    final ConfirmDialogClickListener owner;

    ConfirmDialogOkListener(
            ConfirmDialogClickListener confirmDialogClickListener) {
        this.owner = confirmDialogClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.applyConfirmedAction(this.owner.setting);
    }
}
