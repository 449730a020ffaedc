/*
 * Dialog button handler that opens the store page for the com.kk.locker package using the
 * installed view's context; the pressed button is not checked.
 */
package com.fentenia.slauncher.theme.store;

import android.content.DialogInterface;

import com.fentenia.slauncher.util.AppUtils;

final class LockerInstallClickListener implements DialogInterface.OnClickListener {
    final LockerInstalledView installedView;

    LockerInstallClickListener(LockerInstalledView lockerInstalledView) {
        installedView = lockerInstalledView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openStore(installedView.context, "com.kk.locker");
    }
}
