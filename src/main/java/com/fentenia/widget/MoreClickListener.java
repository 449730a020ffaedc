/*
 * Handles the widget's more button: opens the store on its APPS tab and records the click with
 * both StatsTracker and MobclickAgent.
 */
package com.fentenia.widget;

import com.umeng.analytics.MobclickAgent;

import android.view.View;

import com.fentenia.slauncher.theme.store.KKStoreTabHostActivity;
import com.fentenia.stats.StatsTracker;

final class MoreClickListener implements View.OnClickListener {

	final AppPicksWidget widget;

	MoreClickListener(AppPicksWidget widget){
		this.widget = widget;
	}

	public final void onClick(View view) {
		KKStoreTabHostActivity.start(widget.context, "APPS");
    	StatsTracker.getInstance(widget.context).logEvent("click_app_picks_widget_more");
		MobclickAgent.onEvent(widget.context, "click_app_picks_widget_more");
	}

}
