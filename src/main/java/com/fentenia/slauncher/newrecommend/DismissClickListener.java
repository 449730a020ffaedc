/*
 * Handles the close button: it removes the popup window at once, then broadcasts the close action
 * so the service's receiver stops the service.
 */
package com.fentenia.slauncher.newrecommend;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final RecommendPopup popup;

	DismissClickListener(RecommendPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
		NewInstallNotifyService.sendCloseBroadcast(popup.context);
	}

}
