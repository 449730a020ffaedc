/*
 * Saves a settings backup under the name typed into the dialog's text field. If saving throws, it
 * shows an error toast and deletes the file at rootDir/name.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.SettingsBackup;

final class FileSaveDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final EditText input;

    FileSaveDialogListener(LauncherSetting setting, EditText input) {
        this.setting = setting;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Concatenating with "" turns the Editable into a String, so empty input gives an
            // empty file name.
            SettingsBackup.save(this.setting, "" + this.input.getText());
        } catch (Exception e) {
            Toast.makeText(this.setting, this.setting.getString(R.string.pref_log_title_2206), Toast.LENGTH_SHORT).show();
            SettingsBackup.delete(AppStorage.getRootDir() + "/" + this.input.getText());
        }
    }
}
