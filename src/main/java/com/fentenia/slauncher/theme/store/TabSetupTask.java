/*
 * Builds the store's tab host and tab radio group. doInBackground does no work, so the whole setup
 * runs on the UI thread in onPostExecute. It reads the requested tab from the intent's
 * EXTRA_TAB_STRING, adds the four tabs with that tab first, and checks the matching radio button.
 * It then attaches the change listener and tells the activity the tabs exist. Along the way it
 * writes actionBar, tabHost, currentTab and radioGroup onto the activity.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.fentenia.slauncher.R;
import com.fentenia.widget.PicksShowAllActivity;

final class TabSetupTask extends AsyncTask {
	final KKStoreTabHostActivity activity;

	TabSetupTask(KKStoreTabHostActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] arg0) {
		// The result carries nothing; onPostExecute only casts it to Boolean.
		return Boolean.valueOf(false);
	}

	protected final void onPostExecute(Object paramObject) {
		super.onPostExecute((Boolean) paramObject);

		this.activity.actionBar = this.activity.getActionBar();
		this.activity.tabHost = this.activity.getTabHost();
		this.activity.tabHost.getTabWidget().setStripEnabled(false);
		// A missing intent or a missing extra both leave currentTab null, which takes the default
		// order.
		if (this.activity.getIntent() != null) {
			this.activity.currentTab = this.activity.getIntent().getStringExtra(
					"EXTRA_TAB_STRING");
		} else {
			this.activity.currentTab = null;
		}
		Intent localIntent;
		// TabHost makes the first added tab current, so each known tab name puts its own tab first
		// and sets the matching action bar title. The remaining tabs follow in a fixed order for
		// each branch.
		if (this.activity.currentTab != null) {
			if (TextUtils.equals(this.activity.currentTab, "WALLPAPER")) {
				this.activity.actionBar.setTitle(R.string.tab_wallpaper);
				// Each tab's tag and indicator label are the same string as the EXTRA_TAB_STRING
				// value it answers to. The order here is WALLPAPER, THEME, LOCKER, APPS.
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("WALLPAPER")
						.setIndicator("WALLPAPER")
						.setContent(
								new Intent(this.activity, WallpaperTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("THEME")
						.setIndicator("THEME")
						.setContent(new Intent(this.activity, ThemeTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("LOCKER")
						.setIndicator("LOCKER")
						.setContent(new Intent(this.activity, LockerThemeTabActivity.class)));
				// Every APPS tab opens PicksShowAllActivity with extra_switch_create set to 101.
				localIntent = new Intent(this.activity, PicksShowAllActivity.class);
				localIntent.putExtra("extra_switch_create", 101);
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("APPS")
						.setIndicator("APPS")
						.setContent(localIntent));
			} else if (TextUtils.equals(this.activity.currentTab, "LOCKER")) {
				this.activity.actionBar.setTitle(R.string.tab_locker);
				// The LOCKER request gives the order LOCKER, THEME, WALLPAPER, APPS.
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("LOCKER")
						.setIndicator("LOCKER")
						.setContent(new Intent(this.activity, LockerThemeTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("THEME")
						.setIndicator("THEME")
						.setContent(new Intent(this.activity, ThemeTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("WALLPAPER")
						.setIndicator("WALLPAPER")
						.setContent(
								new Intent(this.activity, WallpaperTabActivity.class)));
				localIntent = new Intent(this.activity, PicksShowAllActivity.class);
				localIntent.putExtra("extra_switch_create", 101);
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("APPS")
						.setIndicator("APPS")
						.setContent(localIntent));
			} else if (TextUtils.equals(this.activity.currentTab, "APPS")) {
				this.activity.actionBar.setTitle(R.string.tab_apps);
				localIntent = new Intent(this.activity, PicksShowAllActivity.class);
				localIntent.putExtra("extra_switch_create", 101);
				// The APPS request gives the order APPS, THEME, LOCKER, WALLPAPER.
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("APPS")
						.setIndicator("APPS")
						.setContent(localIntent));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("THEME")
						.setIndicator("THEME")
						.setContent(new Intent(this.activity, ThemeTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("LOCKER")
						.setIndicator("LOCKER")
						.setContent(new Intent(this.activity, LockerThemeTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("WALLPAPER")
						.setIndicator("WALLPAPER")
						.setContent(
								new Intent(this.activity, WallpaperTabActivity.class)));
			} else {
				// An unrecognised tab name gets the same order as no name, THEME, LOCKER,
				// WALLPAPER, APPS, and leaves the action bar title unchanged.
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("THEME")
						.setIndicator("THEME")
						.setContent(new Intent(this.activity, ThemeTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("LOCKER")
						.setIndicator("LOCKER")
						.setContent(new Intent(this.activity, LockerThemeTabActivity.class)));
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("WALLPAPER")
						.setIndicator("WALLPAPER")
						.setContent(
								new Intent(this.activity, WallpaperTabActivity.class)));
				localIntent = new Intent(this.activity, PicksShowAllActivity.class);
				localIntent.putExtra("extra_switch_create", 101);
				this.activity.tabHost.addTab(this.activity.tabHost
						.newTabSpec("APPS")
						.setIndicator("APPS")
						.setContent(localIntent));
			}

		} else {
			// Default order when no tab is requested; the action bar title is not set.
			this.activity.tabHost.addTab(this.activity.tabHost
					.newTabSpec("THEME")
					.setIndicator("THEME")
					.setContent(new Intent(this.activity, ThemeTabActivity.class)));
			this.activity.tabHost.addTab(this.activity.tabHost
					.newTabSpec("LOCKER")
					.setIndicator("LOCKER")
					.setContent(new Intent(this.activity, LockerThemeTabActivity.class)));
			this.activity.tabHost.addTab(this.activity.tabHost
					.newTabSpec("WALLPAPER")
					.setIndicator("WALLPAPER")
					.setContent(new Intent(this.activity, WallpaperTabActivity.class)));
			localIntent = new Intent(this.activity, PicksShowAllActivity.class);
			localIntent.putExtra("extra_switch_create", 101);
			this.activity.tabHost.addTab(this.activity.tabHost
					.newTabSpec("APPS")
					.setIndicator("APPS")
					.setContent(localIntent));
		}
		// The checked button mirrors the first tab. WALLPAPER, LOCKER and APPS check their own
		// item, and any other value or null checks the theme item.
		this.activity.radioGroup = ((RadioGroup) this.activity
				.findViewById(R.id.store_tab_group));
		if (this.activity.currentTab != null) {
			if (TextUtils.equals(this.activity.currentTab, "WALLPAPER")) {
				this.activity.radioGroup.check(R.id.item_tab_wallpaper);
			} else if (TextUtils.equals(this.activity.currentTab, "LOCKER")) {
				this.activity.radioGroup.check(R.id.item_tab_locker);
			} else if (TextUtils.equals(this.activity.currentTab, "APPS")) {
				this.activity.radioGroup.check(R.id.item_tab_apps);
			} else {
				this.activity.radioGroup.check(R.id.item_tab_theme);
			}
		} else {
			this.activity.radioGroup.check(R.id.item_tab_theme);
		}

		// Attached after the initial check, so that check does not reach TabCheckListener.
		this.activity.radioGroup
				.setOnCheckedChangeListener(new TabCheckListener(this));

		// Called last, once tabHost, radioGroup and all tabs exist.
		this.activity.onTabsCreated();
	}
}
