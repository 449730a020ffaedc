/*
 * Rebuilds the widget's shared ad list: it loads the stored ads and appends extra ones. It then
 * removes ads whose package already has a launcher activity installed. AppPicksWidget calls run
 * directly, so this happens on the constructing thread.
 */
package com.fentenia.widget;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fentenia.ad.AdAppInfo;
import com.fentenia.ad.AdAppRecommendActivity;

import java.util.List;

import org.json.JSONException;

final class LoadAdsRunnable implements Runnable {

	final AppPicksWidget widget;

	LoadAdsRunnable(AppPicksWidget widget){
		this.widget = widget;
	}

	@Override
	public final void run() {
		AppPicksWidget.adList = AdAppRecommendActivity.loadAds(widget.context);
		try {
			AdAppRecommendActivity.appendAds(widget.context, AppPicksWidget.adList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Drop ads for apps that are already installed
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = widget.context.getPackageManager().queryIntentActivities(intent, 0);
		for(ResolveInfo resolveInfo : apps){
			String pkg = resolveInfo.activityInfo.packageName;
			if (pkg != null) {
				// Only the first matching ad per installed package is removed; breaking right
				// after remove also avoids stepping past the shifted element.
				for (int i = 0; i < AppPicksWidget.adList.size(); i++) {
					if(pkg.equals(((AdAppInfo) AppPicksWidget.adList.get(i)).packageName)){
						AppPicksWidget.adList.remove(i);
						break;
					}
				}
			}
		}
	}
}
