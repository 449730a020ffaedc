/*
 * Starts NewInstallNotifyService for one newly installed package, passing the package name in the
 * "extra_pkg" extra. It is posted through the launcher callbacks while an install is handled.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.newrecommend.NewInstallNotifyService;

final class InstallNotifyRunnable implements Runnable {
	final PackageEventTask owner;
	private final Context context;
	private final String pkgName;

	InstallNotifyRunnable(PackageEventTask owner, Context context, String pkgName) {
		this.owner = owner;
		this.context = context;
		this.pkgName = pkgName;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(context, NewInstallNotifyService.class);
		intent.putExtra("extra_pkg", pkgName);
		context.startService(intent);
	}
}
