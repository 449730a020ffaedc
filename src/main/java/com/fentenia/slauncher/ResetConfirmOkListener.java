package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.util.AppUtils;

final class ResetConfirmOkListener
	implements DialogInterface.OnClickListener
{
	final ResetConfirmClickListener owner;

	ResetConfirmOkListener(ResetConfirmClickListener resetConfirmClickListener)
	{
		owner = resetConfirmClickListener;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// The owning click listener supplies the context. The last string is looked up by a
		// numeric id, not an R constant.
		AppUtils.sendEmail(owner.setting, "support@mail.example", owner.setting.getString(R.string.reset), owner.setting.getString(2131231150));
	}
}
