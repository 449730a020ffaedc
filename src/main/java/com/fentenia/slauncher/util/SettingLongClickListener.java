/*
 * Long-press handler for a dialog's icon. It records in settings that the icon was long-pressed,
 * then dismisses the dialog so the dialog's dismiss listener runs.
 */
package com.fentenia.slauncher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class SettingLongClickListener implements View.OnLongClickListener {
	private final Context context;
	private final AlertDialog dialog;

	SettingLongClickListener(Context context, AlertDialog dialog) {
		super();
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final boolean onLongClick(View v) {
		SettingsStore.setIconLongPressed(context, true);

		// close dialog to trigger default handle in onDismiss.
		DialogUtils.dismiss(dialog);
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
