/*
 * Sidebar section that lists favorite apps on a single pager page. On construction it works out
 * the favorites string and loads the matching apps through AppUtils. It then sizes the pager for
 * one or two rows and builds a FavoriteAppsGridView page. refresh() and reloadFavorites() later
 * start a FavoriteAppsLoader task that is given this view. The favorites string is a run of
 * flattened component names, each followed by ';', taken from settings or, when that is empty,
 * derived from recent tasks or hotseat shortcuts.
 */
package com.fentenia.slidingmenu;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenia.slauncher.ItemInfo;
import com.fentenia.slauncher.LauncherModel;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.ShortcutInfo2;
import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.data.RecentTaskStore;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAppContainerView extends BaseContainer {
	public FavoriteAppContainerView(Context context) {
		super(context);
		init(context);
	}

	public FavoriteAppContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public final void refresh() {
		super.refresh();
		reloadFavorites();
	}

	public final void reloadFavorites() {
		loadTask = new FavoriteAppsLoader(this);
		loadTask.execute(new Integer[0]);
	}

	/**
	 * Walks recent tasks from the end of the list backwards, skipping empty entries and any whose
	 * package appears in the excluded string as 'package;', and keeps at most 4. For recent tasks
	 * A, B, C with C's package excluded, the result is B's then A's name, each with a trailing
	 * ';'.
	 */
	final void loadFavoriteKeys() {
		favoriteKeys = SettingsStore
				.getFavoriteApps(context);
		if (favoriteKeys == null || favoriteKeys.isEmpty()) {
			List<String> rs = RecentTaskStore
					.getInstance(context).getRecentTasks();
			String excludes = SettingsStore.getExcludedApps(context);
			StringBuffer filterApps = new StringBuffer();
			int index = rs.size() - 1;
			int count = 0;
			for (; index >= 0; index--) {
				if (count == 4) {
					break;
				}
				if (!rs.get(index).isEmpty()) {
					ComponentName ck = ComponentName
							.unflattenFromString(rs.get(index));
					if (excludes.contains(ck.getPackageName() + ";")) {
						continue;
					}
					filterApps.append(rs.get(index)).append(";");
					count++;
				}
			}

			// fall back to the hotseat shortcuts when there is no recent app
			if (count == 0) {
				// Scans workspace items in order and counts only ShortcutInfo2 entries with
				// container -101 and a non-null component; this pass also stops at 4.
				for (int i = 0; i < LauncherModel.workspaceItems.size(); i++) {
					if (count == 4) {
						break;
					}
					ItemInfo info = (ItemInfo) LauncherModel.workspaceItems.get(i);
					if (info instanceof ShortcutInfo2
							&& ((ShortcutInfo2) info)
									.container == -101L) {
						ComponentName cn = ((ShortcutInfo2) info)
								.intent.getComponent();
						if (cn != null) {
							filterApps.append(cn.flattenToString()).append(";");
						} else
							continue;
					} else {
						continue;
					}
					count++;
				}
			}
			// If neither source yielded an app, favoriteKeys keeps what settings returned, which
			// may be null or empty.
			if (count != 0) {
				favoriteKeys = filterApps.toString();
			}
		}
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
		inflater.inflate(R.layout.launcher_common_container, this);
		TextView text = (TextView) findViewById(R.id.common_container_header_title);
		text.setText(R.string.favorite);
		pager = (ViewPager) findViewById(R.id.common_container_scroller);
		Typeface typeface = FontHelper.getTypeface(this.context);
		if (typeface != null) {
			int typefaceStyle = FontHelper.getTypefaceStyle(this.context);
			text.setTypeface(typeface, typefaceStyle);
		}
		if (pages == null) {
			pages = new ArrayList();
		}
		pages.clear();

		loadFavoriteKeys();
		previousFavorites = favoriteKeys;
		favoriteApps = AppUtils.loadApps(
				this.context, favoriteKeys);

		pages = new ArrayList();

		// More than 4 apps select the two-row height, so 5 apps give favorite_two_height and 4
		// give favorite_height.
		updatePagerHeight(favoriteApps.size() > 4);

		favoritesPage = new FavoriteAppsGridView(this.context,
				favoriteApps, favoriteKeys);

		pages.add(favoritesPage);

		pagerAdapter = new ViewListPagerAdapter(pages);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * The pager's current params must be LinearLayout params for the cast to succeed; only their
	 * height is changed before they are written back.
	 */
	void updatePagerHeight(boolean twoRows) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pager
				.getLayoutParams();
		if (twoRows) {
			layoutParams.height = getResources().getDimensionPixelOffset(
					R.dimen.favorite_two_height);
		} else {
			layoutParams.height = getResources().getDimensionPixelOffset(
					R.dimen.favorite_height);
		}
		pager.setLayoutParams(layoutParams);
	}

	Context context;
	ArrayList favoriteApps;
	private FavoriteAppsLoader loadTask;
	private ArrayList pages;
	private ViewPager pager;
	/**
	 * Replaced by loadFavoriteKeys with the settings value, which can be null.
	 */
	String favoriteKeys = "";
	String previousFavorites;
	private ViewListPagerAdapter pagerAdapter;
	FavoriteAppsGridView favoritesPage;
}
