/*
 * Hosts the theme store tabs: onCreate loads display metrics, inflates the layout and runs a
 * TabSetupTask, whose callback onTabsCreated sizes the tab icons and sets up the App Picks button.
 * The scale and appPicksButton fields set there are shared with updateAppPicksIcon, so that method
 * needs setupTabIcons to have run first. The options menu holds one store item, shown when "APPS"
 * is the current tab at menu creation, and onDestroy undoes the receiver and task started during
 * setup.
 */
package com.fentenia.slauncher.theme.store;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.fentenia.slauncher.BitmapIconDrawable;
import com.fentenia.slauncher.ActivityHelper;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.AppPicksConfigService;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;

public class KKStoreTabHostActivity extends TabActivity {

	String currentTab;
    TabHost tabHost;
    RadioGroup radioGroup;
    RadioButton appPicksButton;

    /**
     * Kept from onCreateOptionsMenu so showAppPicksItem can rebuild the menu later; null until the
     * menu is first created.
     */
    private Menu optionsMenu;
    /**
     * Ratio of target to source icon size, applied to every tab icon's bounds. Example: 32 / 48
     * gives about 0.667, so a 48x48 icon is bounded to (int) 32.0 = 32 pixels square.
     */
    float scale;
    ActionBar actionBar;

    BroadcastReceiver newAppReceiver = new AppPicksReceiver(this);
    private TabSetupTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	DisplayInfo.loadDisplayMetrics(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store);
        // Kept in a field so onDestroy can cancel the task if the activity goes away first.
        loadTask = new TabSetupTask(this);
        loadTask.execute(new Integer[0]);
    }

	/**
	 * The menu is always cleared first and the store item added back only when show is true;
	 * before the menu exists this does nothing.
	 */
	final void showAppPicksItem(boolean show) {
		if (optionsMenu != null) {
			optionsMenu.clear();
			if (show) {
				MenuItem item = optionsMenu.add(getString( R.string.kk_store_appcenter));
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.action_store);
			}
		}
	}

	// Scales the tab icons to the tab bar and sets up the App Picks button
	static void setupTabIcons(KKStoreTabHostActivity activity) {
		Resources resources = activity.getResources();
		activity.scale = resources.getDimension(R.dimen.store_tab_icon_size) / resources.getDimension(R.dimen.store_tab_icon_source_size);
		Drawable firstIcon = resources.getDrawable(R.drawable.store_tab_theme);
		// setCompoundDrawables draws with the bounds as given, so each icon gets explicit bounds
		// of its minimum size times scale, truncated by the int cast.
		firstIcon.setBounds(0, 0, (int) (firstIcon.getMinimumWidth() * activity.scale),
				(int) (firstIcon.getMinimumHeight() * activity.scale));
		((RadioButton) activity.findViewById(R.id.item_tab_theme)).setCompoundDrawables(null, firstIcon, null, null);
		Drawable secondIcon = resources.getDrawable(R.drawable.store_tab_locker);
		secondIcon.setBounds(0, 0, (int) (secondIcon.getMinimumWidth() * activity.scale),
				(int) (secondIcon.getMinimumHeight() * activity.scale));
		((RadioButton) activity.findViewById(R.id.item_tab_locker)).setCompoundDrawables(null, secondIcon, null, null);
		Drawable thirdIcon = resources.getDrawable(R.drawable.store_tab_wallpaper);
		thirdIcon.setBounds(0, 0, (int) (thirdIcon.getMinimumWidth() * activity.scale),
				(int) (thirdIcon.getMinimumHeight() * activity.scale));
		((RadioButton) activity.findViewById(R.id.item_tab_wallpaper)).setCompoundDrawables(null, thirdIcon, null, null);
		activity.appPicksButton = (RadioButton) activity.findViewById(R.id.item_tab_apps);
		// Without App Picks the plain icon is shown and newAppReceiver is registered for the
		// new-app broadcast; otherwise the state-dependent icon is built at once.
		if (!AppPicksConfigService.hasAppPicks(activity)) {
			Drawable appPicksIcon = resources.getDrawable(R.drawable.store_tab_apps);
			appPicksIcon.setBounds(0, 0, (int) (appPicksIcon.getMinimumWidth() * activity.scale),
					(int) (appPicksIcon.getMinimumHeight() * activity.scale));
			activity.appPicksButton.setCompoundDrawables(null, appPicksIcon, null, null);
			activity.registerReceiver(activity.newAppReceiver, new IntentFilter("com.kk.launcher.ACTION_APP_PICKS_IS_NEW"));
		} else {
			activity.updateAppPicksIcon();
		}
		AppPicksConfigService.start(activity, true);
	}

	/**
	 * The checked and pressed states show the active bitmap and the empty state set shows the
	 * inactive one; the empty set is added last because a StateListDrawable uses the first state
	 * that matches.
	 */
	protected final void updateAppPicksIcon() {
        Drawable activeBitmap = getResources().getDrawable(R.drawable.app_picks_active);
        Drawable inactiveBitmap = getResources().getDrawable(R.drawable.app_picks_inactive);
        Bitmap active = ActivityHelper.createIconBitmap(this, ((BitmapDrawable)activeBitmap).getBitmap());
        Bitmap inactive = ActivityHelper.createIconBitmap(this, ((BitmapDrawable)inactiveBitmap).getBitmap());
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_checked}, new BitmapIconDrawable(active));
        d.addState(new int[]{android.R.attr.state_pressed}, new BitmapIconDrawable(active));
        d.addState(new int[0], new BitmapIconDrawable(inactive));
        d.setBounds(0, 0, (int) (d.getMinimumWidth() * scale), (int) (d.getMinimumHeight() * scale));
        appPicksButton.setCompoundDrawables(null, d, null, null);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The reference is kept even when the menu stays empty, so showAppPicksItem can fill it
    	// later.
    	optionsMenu = menu;
    	if (currentTab != null && TextUtils.equals(currentTab, "APPS")) {
    		showAppPicksItem(true);
    	}
    	return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is added without an id, so it is recognised by its title string.
		if (getString(R.string.kk_store_appcenter).equals(item.getTitle())) {
    		// The com.android.vending store activity is started only when that package is
    		// installed; otherwise a toast is shown.
    		if (com.fentenia.slauncher.util.AppUtils.isAppInstalled(this, "com.android.vending")) {
    			Intent intent = new Intent();
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			intent.setAction("android.intent.action.MAIN");
    			intent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
    			startActivity(intent);
    		} else {
    			Toast.makeText(this, R.string.goto_play, Toast.LENGTH_SHORT).show();
    		}
    	}
		return true;
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered only when no App Picks existed, so unregistering can throw;
		// that exception is ignored.
		try {
			unregisterReceiver(newAppReceiver);
		} catch (Exception e) {
		}
		if (loadTask != null) {
			// With cancel(true) the worker thread may be interrupted, and AsyncTask then delivers
			// onCancelled instead of onPostExecute.
			loadTask.cancel(true);
			loadTask = null;
		}
        super.onDestroy();
    }

	/**
	 * NEW_TASK lets this be called from a non-activity context; a null tab adds no
	 * EXTRA_TAB_STRING extra.
	 */
	public static void start(Context context, String tab) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (tab != null) {
            intent.putExtra("EXTRA_TAB_STRING", tab);
        }
        context.startActivity(intent);
	}

	/**
	 * Called by TabSetupTask once the tabs and the radio group exist.
	 */
	final void onTabsCreated() {
		setupTabIcons(this);
	}
}
