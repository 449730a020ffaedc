/*
 * A countdown that dismisses the given dialog through DialogUtils once five seconds have passed.
 * It ticks each second without acting.
 */
package com.fentenia.slauncher.util;

import android.app.AlertDialog;
import android.os.CountDownTimer;

final class DismissCountdownTimer extends CountDownTimer {
	private final AlertDialog dialog;

	public DismissCountdownTimer(AlertDialog dialog) {
		super(5000, 1000); // dismiss after 5 seconds
		this.dialog = dialog;
	}

	@Override
	public final void onFinish() {
		DialogUtils.dismiss(dialog);
	}

	@Override
	public final void onTick(long millisUntilFinished) { }
}
