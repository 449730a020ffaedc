/*
 * Opens the newly installed package from the popup's launch button, then broadcasts the close
 * action.
 */
package com.fentenia.slauncher.newrecommend;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

final class LaunchClickListener implements View.OnClickListener {

	final RecommendPopup popup;
	private final String pkg;

	LaunchClickListener(RecommendPopup popup, String pkg) {
		this.popup = popup;
		this.pkg = pkg;
	}

	@Override
	public final void onClick(View v) {
		PackageManager packageManager = popup.context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(pkg);

		// If startActivity throws, the exception is swallowed and the close broadcast is skipped,
		// so the popup stays open.
		try {
			popup.context.startActivity(intent);
			NewInstallNotifyService.sendCloseBroadcast(popup.context);
		} catch (Exception e) {
		}
	}

}
