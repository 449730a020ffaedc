/*
 * Dialog button handler that opens the system notification listener settings. The result comes
 * back to the activity's onActivityResult under the stored request code.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The OK of Launcher.showRequestDialog: the system's notification access screen, started for the
 * dialog's request code.
 */
final class RequestSettingsListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final int requestCode;

    RequestSettingsListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If the start fails, for example because no activity handles the action, the
            // exception is caught and the click does nothing more.
            activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), requestCode);
        } catch (Exception e) {
        }
    }
}
