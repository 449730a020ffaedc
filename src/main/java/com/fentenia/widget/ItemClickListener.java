/*
 * Opens the tapped pick and logs the click, using EventLogger for picks type 101 and
 * LauncherSetting for any other type.
 */
package com.fentenia.widget;

import android.view.View;

import com.fentenia.slauncher.LauncherSetting;
import com.fentenia.slauncher.util.EventLogger;

final class ItemClickListener implements View.OnClickListener {
	
	final PicksAdapter adapter;
	
	ItemClickListener(PicksAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag is the PicksItem that PicksAdapter.getView stores on each row.
		PicksItem data = (PicksItem) view.getTag();
		PicksShowAllActivity.openPick(adapter.activity, data);
		switch(adapter.activity.picksType){
		case 101:
			EventLogger.logEvent("KKPlay", "appPicks:" + data.title, "label");
			break;
		default:
			LauncherSetting.logPreferenceClick("clickInsideItem", data.title);
			break;
		}
	}
}
