/*
 * Opens a themed confirmation dialog when its preference is clicked. Only a positive button is
 * set, and its ConfirmDialogOkListener runs the confirmed action. Dismissing the dialog any other
 * way does nothing.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.preference.Preference;

import com.fentenia.slauncher.util.DialogUtils;

final class ConfirmDialogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ConfirmDialogClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        // The settings activity is both the dialog's context and the object later handed to the OK
        // listener through this listener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.setting,
                R.style.AlertDialogstyle20106);
        dialog.setTitle(R.string.confirm_dialog_title)
                .setMessage(R.string.dialog_message_2206)
                .setPositiveButton(R.string.dialog_btn_ok_2206,
                        new ConfirmDialogOkListener(this));
        DialogUtils.showDialog(this.setting, dialog);
        return true;
    }
}
