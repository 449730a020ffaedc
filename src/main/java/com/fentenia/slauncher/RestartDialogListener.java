package com.fentenia.slauncher;

import android.content.DialogInterface;

final class RestartDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;

    RestartDialogListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirming the dialog calls access$6000 on the setting activity.
        LauncherSetting.access$6000(this.setting);
    }
}
