/*
 * Shows a dialog that lists the installed launchers found by LauncherInfo. One object serves as
 * both the preference click handler and the list's item click handler, and it keeps the dialog it
 * showed so that a pick in the list can close it.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;

import com.fentenia.slauncher.migration.LauncherInfo;
import com.fentenia.slauncher.migration.LauncherListView;
import com.fentenia.slauncher.util.DialogUtils;

/**
 * The settings' import entry lists the installed launchers that can be imported from; picking one
 * closes the list, and the list then asks whether to import.
 */
final class ImportClickListener implements Preference.OnPreferenceClickListener, AdapterView.OnItemClickListener {
    final LauncherSetting setting;
    /**
     * Set on every preference click, so onItemClick closes the dialog shown last; it is null until
     * the first click.
     */
    private AlertDialog dialog;

    ImportClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        AlertDialog.Builder builder = new AlertDialog.Builder(setting);
        builder.setTitle(R.string.pref_home_import_title)
                .setView(new LauncherListView(setting, LauncherInfo.findInstalledLaunchers(setting), this))
                .setNegativeButton(android.R.string.cancel, null);
        // showDialog hands back the dialog it showed, which is stored for onItemClick.
        dialog = DialogUtils.showDialog(setting, builder);
        return true;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // dismiss receives the stored dialog, which is null if onPreferenceClick never ran.
        DialogUtils.dismiss(dialog);
    }
}
