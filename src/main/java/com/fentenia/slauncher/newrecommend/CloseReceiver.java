/*
 * Receives the close broadcast for the recommendation popup. On the matching action it removes the
 * service's popup window, if one exists, and stops that service.
 */
package com.fentenia.slauncher.newrecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseReceiver extends BroadcastReceiver {
	
	final NewInstallNotifyService service;

	CloseReceiver(NewInstallNotifyService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		if (NewInstallNotifyService.ACTION_CLOSE_NEW_RECOMMEND.equals(intent.getAction())) {
			if(service.popup!=null) service.popup.dismiss();
        	service.stopSelf();
        }
	}

}
