/*
 * Activity base for the sliding-menu screen; the constructor takes a title resource that onCreate
 * applies before inflating menu_frame as the behind view. With the sidebar setting on, a
 * SidebarFragment fills that frame, and the menu switches to sidebar mode with a fixed width and
 * an optional background color. With it off, the menu range spans the full display width. In both
 * cases sliding is disabled and an open listener is attached. A result for request code 51 is
 * saved as the favorite apps, and the sidebar's favorites are reloaded.
 */
package com.fentenia.slidingmenu;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.Slog;
import com.fentenia.slidingmenu.lib.SlidingMenu;
import com.fentenia.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {
	public BaseActivity(int titleRes) {
		super();
		Slog.log("sidebar_blank", "sidebar_blank1");
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		// set the Behind View
		setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame,
				null));
		// The setting is read once here and both branches below depend on it, so a change applies
		// only when the activity is created again.
		boolean bEnable = SettingsStore.isSidebarEnabled(this);
		Slog.log("sidebar_blank", "sidebar_blank2_1: " + bEnable);
		if (bEnable) {
			Slog.log("sidebar_blank", "sidebar_blank2_2_1");
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			contentFragment = new SidebarFragment();
			t.replace(R.id.menu_frame, contentFragment);
			t.commit();
			Slog.log("sidebar_blank", "sidebar_blank2_2_2: " + contentFragment);
		}
		SlidingMenu menu = getSlidingMenu();
		Slog.log("sidebar_blank", "sidebar_blank2_4");
		if (bEnable) {
			menu.enableSidebarMode();
			menu.setTouchModeAbove(1);
			menu.setSlidingEnabled(false);
			Slog.log("sidebar_blank", "sidebar_blank2_4_1");
			final int sidebarWidth = getResources().getDimensionPixelSize(
					R.dimen.sidebar_width);
			menu.setTouchModeBehind(0);
			menu.setBehindWidth(sidebarWidth);

			int glassBgColor = SettingsStore
					.getSidebarBackgroundColor(this);
			Slog.log("sidebar_blank",
					"sidebar_blank2_4_2: " + glassBgColor);
			// The setting's color is applied only when it differs from 0x55000000; otherwise the
			// frame keeps its layout background.
			if (glassBgColor != 0x55000000) {
				findViewById(R.id.menu_frame)
						.setBackgroundColor(glassBgColor);
			}
		} else {
			Slog.log("sidebar_blank", "sidebar_blank2_4_3");
			// customize the SlidingMenu
			Point p = new Point();
			Display mDisplay = getWindowManager().getDefaultDisplay();
			// getRealSize is tried first; an Error, such as on a platform lacking that method,
			// falls back to getSize.
			try {
				mDisplay.getRealSize(p);
			} catch (Error e) {
				mDisplay.getSize(p);
			}
			DisplayMetrics dm = new DisplayMetrics();
			mDisplay.getMetrics(dm);
			menu.setMenuRange(0, p.x);
			menu.setTouchModeBehind(2);
			// Without the sidebar the menu is empty, so a drag must not slide the content away.
			menu.setSlidingEnabled(false);
		}

		menu.setBehindScrollScale(1.1f);
		menu.setOnOpenedListener(new SidebarOpenListener(this));
		Slog.log("sidebar_blank", "sidebar_blank2_5");
	}

	/**
	 * Set only when the sidebar is enabled; read by SidebarOpenListener and by onActivityResult.
	 */
	protected Fragment contentFragment;
	private int mTitleRes;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception from saving or reloading, including when no SidebarFragment was created,
		// is caught and printed so the result still reaches super.
		if (requestCode == 51) {
			if (data != null) {
				String str = data.getStringExtra("intent_key_apps");
				try {
					SettingsStore.setFavoriteApps(
							this, str);
					((SidebarFragment) contentFragment).favoritesView
							.reloadFavorites();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
