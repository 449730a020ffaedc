/*
 * Broadcast receiver registered by AppPicksWidget for screen off, screen on and the app picks
 * update action. Screen off cancels the pending rotation, and screen on counts a resume and posts
 * rotateTask. The update action rebuilds the shared ad list the same way LoadAdsRunnable does,
 * then posts refreshTask.
 */
package com.fentenia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fentenia.ad.AdAppInfo;
import com.fentenia.ad.AdAppRecommendActivity;

import java.util.List;

import org.json.JSONException;

final class WidgetReceiver extends BroadcastReceiver {
	
	final AppPicksWidget widget;

	WidgetReceiver(AppPicksWidget widget){
		this.widget = widget;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
				&& widget.handler != null && widget.rotateTask != null) {
			widget.handler.removeCallbacks(widget.rotateTask);
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
				&& widget.handler != null && widget.rotateTask != null) {
			// The increment feeds rotateAds, which rotates again only once resumeCount has passed
			// 20 or was reset to -1.
			widget.resumeCount += 1;
			widget.handler.post(widget.rotateTask);
		}
		if (intent.getAction().equals("com.kk.launcher.ACTION_UPDATE_APP_PICKS")
				&& widget.handler != null && widget.refreshTask != null) {
			AppPicksWidget.adList = AdAppRecommendActivity.loadAds(widget.context);
			try {
				AdAppRecommendActivity.appendAds(widget.context, AppPicksWidget.adList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Drop ads for apps that are already installed
        	Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = widget.context.getPackageManager().queryIntentActivities(launcherIntent, 0);
            for( ResolveInfo resolveInfo : apps){
            	String pkg = resolveInfo.activityInfo.packageName;
            	if (pkg != null) {
            		// As in LoadAdsRunnable, only the first ad matching each installed package is
            		// removed, and breaking after remove avoids skipping a shifted element.
            		for (int i = 0; i < AppPicksWidget.adList.size(); i++) {
            			if(pkg.equals(((AdAppInfo) AppPicksWidget.adList.get(i)).packageName)){
            				AppPicksWidget.adList.remove(i);
            				break;
            			}
            		}
            	}
            }
            // Setting -1 makes the posted refreshTask's rotateAds call rotate at once with the new
            // list.
            widget.resumeCount = -1;
			widget.handler.post(widget.refreshTask);
		}
	}
}
