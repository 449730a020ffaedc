package com.fentenia.slauncher.util;

import android.content.DialogInterface;

// Fake listener as dialog need it. Currently we use dialog.setOnDismissListener
final class NoOpClickListener implements DialogInterface.OnClickListener {

	/**
	 * Ignores the click, though the button still closes the dialog on its own.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) { }
}
