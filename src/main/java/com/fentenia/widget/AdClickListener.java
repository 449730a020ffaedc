/*
 * Click handler for a widget ad icon. It records the click and opens the ad through
 * AdAppRecommendActivity with the widget's ad key. It then reports the click to three stats sinks,
 * choosing the event name by whether the ad carries a non-empty web link.
 */
package com.fentenia.widget;

import com.umeng.analytics.MobclickAgent;

import android.view.View;

import com.fentenia.ad.AdAppRecommendActivity;
import com.fentenia.slauncher.LauncherSetting;
import com.fentenia.stats.AdStatsReporter;
import com.fentenia.stats.StatsTracker;

final class AdClickListener implements View.OnClickListener {
	
	final AdBitmapTask task;

	AdClickListener(AdBitmapTask task){
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// task.ad is non-null here: AdBitmapTask attaches this listener only when a bitmap was
		// decoded or an ad exists, and it decodes only from a non-null ad.
		LauncherSetting.logPreferenceClick("clickOutsideItem", task.ad.title);
		if (task.ad.adLink != null && !"".equals(task.ad.adLink)) {
			AdAppRecommendActivity.openAd(task.widget.context, task.widget.adKey, task.ad.appLink, task.ad.adLink, task.ad.adExtra, 2);
			StatsTracker.getInstance(task.widget.context).logEvent("click_app_picks_widget_bat_ad");
			MobclickAgent.onEvent(task.widget.context, "click_app_picks_widget_bat_ad");
			AdStatsReporter.getInstance(task.widget.context).reportClick(task.ad.packageName, 4);
		} else {
			AdAppRecommendActivity.openAd(task.widget.context, task.widget.adKey, task.ad.appLink, task.ad.adLink, task.ad.adExtra, 2);
			StatsTracker.getInstance(task.widget.context).logEvent("click_app_picks_widget_kk");
			MobclickAgent.onEvent(task.widget.context, "click_app_picks_widget_kk");
			AdStatsReporter.getInstance(task.widget.context).reportClick(task.ad.packageName, 4);
		}
	}
}
