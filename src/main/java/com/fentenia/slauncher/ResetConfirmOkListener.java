/*
 * Sends a support email whose subject and body are the reset string resources when the positive
 * button of the reset dialog is pressed.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.util.AppUtils;

final class ResetConfirmOkListener
	implements DialogInterface.OnClickListener
{
	/**
	 * Provides access to the activity through its setting field; it is used both as the mail
	 * context and to resolve the strings.
	 */
	final ResetConfirmClickListener owner;

	ResetConfirmOkListener(ResetConfirmClickListener resetConfirmClickListener)
	{
		owner = resetConfirmClickListener;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// The owning click listener supplies the context.
		AppUtils.sendEmail(owner.setting, "support@mail.example", owner.setting.getString(R.string.reset), owner.setting.getString(R.string.reset_email_body));
	}
}
