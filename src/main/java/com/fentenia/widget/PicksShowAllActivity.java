/*
 * Builds the pick lists from the downloaded JSON in onCreate, shows them in a ListView through
 * PicksAdapter, and listens for two broadcast actions through ShowAllReceiver until onDestroy.
 * items and topItems are read by the adapter and the carousel, and loadPicks replaces both lists
 * rather than clearing them. startAutoScroll starts one AutoScrollThread only while the activity
 * is resumed and has top picks, and onPause clears the volatile running flag.
 */
package com.fentenia.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.fentenia.slauncher.theme.store.config.AppPicksConfigService;
import com.fentenia.slauncher.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The App Picks list, the theme store's APPS tab (started with extra_switch_create = 101): the
 * picks of the list that AppPicksConfigService downloads, under a carousel of the top picks that
 * turns every 3 s. A tap opens the pick's store page.
 */
public class PicksShowAllActivity extends Activity {
	LayoutInflater inflater;
	List items = new ArrayList();
	ArrayList topItems = new ArrayList();
	int topPosition;
	int firstViewWidth;
	int firstViewHeight;
	int picksType;
	PicksFirstView firstView;
	PicksAdapter adapter;
	/**
	 * volatile, so a write on one thread is seen at once by the others.
	 */
	volatile boolean autoScrollRunning;
	/**
	 * True between onResume and onPause; startAutoScroll requires it, so an update that arrives
	 * while paused starts no thread.
	 */
	private boolean resumed;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 when the extra is missing.
		picksType = getIntent().getIntExtra("extra_switch_create", 0);
		firstViewWidth = getResources().getDisplayMetrics().widthPixels;
		// Half the screen width: 1080 px wide gives a carousel 540 px tall.
		firstViewHeight = firstViewWidth / 2;
		// Loaded before the adapter is made, so the first layout already has the items.
		loadPicks();
		ListView list = new ListView(this);
		adapter = new PicksAdapter(this, this);
		list.setAdapter(adapter);
		setContentView(list);
		receiver = new ShowAllReceiver(this);
		IntentFilter filter = new IntentFilter("com.kk.launcher.ACTION_UPDATE_APP_PICKS");
		filter.addAction("com.kk.launcher.ACTION_UPDATE_PICKS_TOP_ITEM");
		// Unregistered in onDestroy, which pairs with this call in onCreate.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		startAutoScroll();
	}

	/** Turns the carousel while the list shows and has top picks (also when they arrive later). */
	void startAutoScroll() {
		// The running flag keeps a second call from starting another thread while one is marked as
		// running.
		if (resumed && !autoScrollRunning && topItems.size() > 0) {
			autoScrollRunning = true;
			new AutoScrollThread(this).start();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		autoScrollRunning = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Reads the downloaded list; with top picks, row 0 is the carousel, so a placeholder takes
	 * item 0.
	 */
	void loadPicks() {
		// Fresh lists, so a reload does not add to the old entries.
		items = new ArrayList();
		topItems = new ArrayList();
		try {
			// Expects an object with an "apps" array; a failing readList or a malformed document
			// ends in the catch with whatever was parsed so far.
			JSONArray apps = new JSONObject(AppPicksConfigService.readList()).getJSONArray("apps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				PicksItem item = new PicksItem();
				item.title = app.optString("title");
				item.description = app.optString("description");
				item.packageName = app.optString("packageName");
				// optString with a null default keeps a missing icon field null, which createPage
				// checks.
				item.iconUrl = app.optString("iconUrl", null);
				item.iconPath = app.optString("iconPath", null);
				item.iconFlag = app.optBoolean("iconFlag");
				items.add(item);
				// A top pick is added to both lists, so it appears in the carousel and in the
				// list.
				if (app.optBoolean("top")) {
					topItems.add(item);
				}
			}
		} catch (Exception e) {
			// No list downloaded yet, or a broken one: no picks.
		}
		if (topItems.size() > 0) {
			// 5 picks with 2 top give items of 6 entries: null first, then the 5 picks.
			items.add(0, null);
		}
	}

	static void openPick(PicksShowAllActivity activity, PicksItem item) {
		AppUtils.openStore(activity, item.packageName);
	}
}
