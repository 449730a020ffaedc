package com.fentenia.slauncher.theme.store;

import android.widget.RadioGroup;

import com.fentenia.slauncher.R;

// Listening tab selection
final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	TabCheckListener(TabSetupTask tabSetupTask) {
		host = tabSetupTask;
	}

	/**
	 * Each known tab id sets the action bar title, switches the tab host by its string tag, and
	 * shows the App center item only on the apps tab; unknown ids change nothing.
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.item_tab_theme:
			host.activity.actionBar.setTitle(R.string.tab_theme);
			host.activity.tabHost.setCurrentTabByTag("THEME");
			host.activity.showAppPicksItem(false);
			break;
		case R.id.item_tab_locker:
			host.activity.actionBar.setTitle(R.string.tab_locker);
			host.activity.tabHost.setCurrentTabByTag("LOCKER");
			host.activity.showAppPicksItem(false);
			break;
		case R.id.item_tab_wallpaper:
			host.activity.actionBar.setTitle(R.string.tab_wallpaper);
			host.activity.tabHost.setCurrentTabByTag("WALLPAPER");
			host.activity.showAppPicksItem(false);
			break;
		case R.id.item_tab_apps:
			host.activity.actionBar.setTitle(R.string.tab_apps);
			host.activity.tabHost.setCurrentTabByTag("APPS");
			host.activity.showAppPicksItem(true);
			break;
		default:
			break;
		}
	}

	final TabSetupTask host;
}
