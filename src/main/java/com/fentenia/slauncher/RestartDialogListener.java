package com.fentenia.slauncher;

import android.content.DialogInterface;

final class RestartDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;

    RestartDialogListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirming the dialog restores the backup picked in the list.
        LauncherSetting.restoreSettings(this.setting);
    }
}
