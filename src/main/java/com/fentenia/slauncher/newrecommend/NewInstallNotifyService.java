/*
 * Shows the recommendation popup for the package named in the start intent's "extra_pkg" extra.
 * onStartCommand builds the popup once, fills it, then either shows it or stops the service.
 * CloseReceiver later dismisses the popup and stops the service, and onDestroy unregisters that
 * receiver.
 */
package com.fentenia.slauncher.newrecommend;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class NewInstallNotifyService extends Service {

	RecommendPopup popup;
	
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        String pkgName = "";
        if(intent!=null&&intent.getExtras()!=null)
        	pkgName = intent.getExtras().getString("extra_pkg");
        
        // Reused on later starts, so the header keeps the first package's name and only the ads
        // are refilled.
        if(popup==null){
        	
        	popup = new RecommendPopup(this, pkgName);
        }
        // The popup is shown only when at least one recommendation was filled; otherwise nothing
        // would ever close the service, so it stops.
        if(popup.fillAds()){
        	
        	popup.show();
        }else{
        	
        	stopSelf();
        }
        
        // Registered on every start, including right after stopSelf; onDestroy unregisters it
        // once.
        this.registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE_NEW_RECOMMEND));
        
        return super.onStartCommand(intent, flags, startId);
    }

    public static final String ACTION_CLOSE_NEW_RECOMMEND = "com.fentenia.slauncher.ACTION_CLOSE_NEW_RECOMMEND";
    
    private BroadcastReceiver closeReceiver = new CloseReceiver(this);

    @Override
    public void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the error is ignored.
            this.unregisterReceiver(closeReceiver);
        } catch (Exception e) {}
        super.onDestroy();
    }
    
    /**
     * Used by the popup's click handlers to end both the popup and the service through
     * CloseReceiver.
     */
    public static void sendCloseBroadcast(Context context) {
        Intent intent = new Intent(ACTION_CLOSE_NEW_RECOMMEND);
        context.sendBroadcast(intent);
    }
}
