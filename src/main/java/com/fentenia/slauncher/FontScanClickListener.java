/*
 * Starts a font scan from the settings screen and shows its progress in a dialog.
 * onPreferenceClick inflates pref_loading_dialog, wires a Cancel button and a back-key listener to
 * the shared FontHelper, and shows the dialog. It then starts the loader with a
 * ProgressDialogHandler that holds the message view, the count view and the dialog, so progress
 * reaches the screen through that handler.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.util.DialogUtils;

final class FontScanClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FontScanClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    /**
     * The dialog is shown before the loader starts, because ProgressDialogHandler updates and
     * finally dismisses it. Touching outside cannot close it.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            // The settings activity serves as the Context for the builder and for the loader.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.setting);
            View loadingLayout = this.setting.getLayoutInflater().inflate(R.layout.pref_loading_dialog, null);
            TextView tvMessage = (TextView) loadingLayout.findViewById(R.id.tvPrefLoadingMessage);
            TextView tvCount = (TextView) loadingLayout.findViewById(R.id.tvPrefLoadingCount);
            // The count reads 0 until the first progress message arrives.
            tvCount.setText(this.setting.getString(R.string.text_member_number_2206, 0));
            // getInstance hands back the shared loader, so the Cancel button, the back key and
            // start all act on one object.
            FontHelper loader = FontHelper.getInstance();
            builder.setTitle(R.string.f_pref_license_title).setView(loadingLayout)
                    .setNegativeButton(R.string.dialog_btn_cancel_other_2206, new FontScanCancelListener(this, loader)).create();
            AlertDialog progressDialog = builder.create();
            progressDialog.setCanceledOnTouchOutside(false);
            // The key listener catches back, so that leaving the dialog that way also cancels the
            // loader.
            progressDialog.setOnKeyListener(new FontScanKeyListener(this, loader));
            DialogUtils.showDialog(this.setting, progressDialog);
            // The handler keeps both text views and the dialog, which it updates as the loader
            // reports.
            ProgressDialogHandler dialogHandler = new ProgressDialogHandler(this, tvMessage, tvCount, progressDialog);
            loader.start(this.setting, dialogHandler);
        } catch (Exception e) {
        }
        // Returning false leaves the click unconsumed. Any setup exception is swallowed, so no
        // dialog may appear.
        return false;
    }
}
