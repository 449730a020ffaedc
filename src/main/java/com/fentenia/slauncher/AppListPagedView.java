/*
 * Turns the paged app drawer into one scrolling list. The constructor clears whatever the AppsPage
 * constructor added and puts in a single divider-less ListView. Each buildPage call first calls
 * removeAllPageViews, which turns off caching and layers. It then copies the model's folders,
 * fills a new AppListAdapter with sections chosen by the app-list group mode setting, and turns
 * caching back on. Group modes 1 and 2 build install-age sections through addGroupedSections; any
 * other mode builds letter sections through addLetterSections.
 */
package com.fentenia.slauncher;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.PinyinConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Shows all apps as one ListView page. The adapter and its sections are rebuilt each time
 * buildPage runs.
 */
public final class AppListPagedView extends AppsPage {
	/**
	 * This is the page's only child after construction, and most page operations below act on it
	 * rather than on the page itself.
	 */
	private ListView listView;
	private Launcher launcher;
	/**
	 * Fetched once from the data manager at construction and handed to every new adapter in
	 * buildPage.
	 */
	private DataSourceHolder dataSource;

	public AppListPagedView(Launcher launcher,
			AppsCustomizePagedView parent) {
		super(launcher, parent);
        this.launcher = launcher;
        // Drops any views the AppsPage constructor added, so the list becomes this page's only
        // child.
        removeAllViews();
        dataSource = LauncherAppState.getInstance().getDataManager().getDataSource();
        listView = new ListView(this.launcher);
        listView.setDivider(null);
        addView(listView);
	}

	@Override
	public final void setRange(int minPageNum, int maxPageNum) {
		// Passes minPageNum as both bounds, so the range always covers a single page whatever
		// maxPageNum is.
		super.setRange(minPageNum, minPageNum);
	}

	@Override
	public final int getPageItemCount() {
		// The whole list counts as one page item.
		return 1;
	}

	@Override
	public final void clearKeyListeners() {
	}

	@Override
	public final void removeAllPageViews() {
        // Undoes the caching set up in buildPage. Hardware-accelerated lists lose their
        // layer; others stop drawing children from cache.
        if (listView.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= 16) {
                listView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        
        // Removes the list's rows without requesting a layout; the adapter set in buildPage fills
        // them again.
        listView.removeAllViewsInLayout();
        
        // Resets the page's own layer too, not only the list's.
        if (Build.VERSION.SDK_INT >= 16) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
	}

	@Override
	protected final void setChildrenDrawingCacheEnabled(boolean enabled) {
		// Acts only on the rows the list holds right now, not on this page's children; rows the
		// list creates after this call are not touched.
		final int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View curChild = listView.getChildAt(i);
			curChild.setDrawingCacheEnabled(enabled);

			if (enabled) {
				// The cache is built at once, with auto-scaling, only when enabling; disabling
				// just clears the flag.
				curChild.buildDrawingCache(true);
			}
		}
	}

	@Override
	public final void onPageChanged(int paramInt) {
		// Treats the page number as a list position and moves the list's selection there.
		listView.setSelection(paramInt);
	}

	@Override
	public final void buildPage() {
		if (listView != null) {
			removeAllPageViews();
			System.gc();

			// Builds sections from the current app list and every folder. Folders are sorted by
			// FolderTitleComparator first.
			final ArrayList<AppInfo> apps = appsView.apps;
			// Copies the model's folder map values into a new list, so sorting does not reorder
			// LauncherModel.folders itself.
			final ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
			for (FolderInfo info : (Collection<FolderInfo>) LauncherModel.folders.values()) {
				folders.add(info);
			}

			Collections.sort(folders, new FolderTitleComparator(this));

			AppListAdapter adapter = new AppListAdapter(this.launcher, listView);
			// Modes 1 and 2 both group by install age and differ only in section order; any other
			// value falls back to letter sections.
			switch (SettingsStore.getAppListGroupMode(launcher)) {
			case 1:
				addGroupedSections(adapter, apps, folders, 1);
				break;
			case 2:
				addGroupedSections(adapter, apps, folders, 2);
				break;
			default:
				addLetterSections(adapter, apps, folders);
				break;
			}
			
			// setup runs only after every section has been added, and the list gets the adapter
			// only after setup.
			adapter.setup(getCellWidth(), getCellHeight(), dataSource);
	        listView.setAdapter(adapter);
	        
	        // Hardware-accelerated lists get a hardware layer; others cache child drawings.
	        // removeAllPageViews reverses both.
	        if (!listView.isHardwareAccelerated()) {
	            setChildrenDrawnWithCacheEnabled(true);
	            setChildrenDrawingCacheEnabled(true);
	        } else {
	        	listView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	        }
		}
	}

	/**
	 * Adds one folder section first, then up to four install-age sections. byType 2 orders ages
	 * oldest first, and any other value newest first. An empty folder list or an empty age bucket
	 * adds no section.
	 */
	private void addGroupedSections(final AppListAdapter adapter,
			final ArrayList<AppInfo> apps, final ArrayList<FolderInfo> folders,
			final int byType) {
		final Resources res = launcher.getResources();
		if (folders.size() > 0) {
			adapter.addSection(
					res.getString(R.string.applist_header_folder),
					new ArrayList(folders));
		}
		final ArrayList<AppInfo> todayList = new ArrayList<AppInfo>();
		final ArrayList<AppInfo> weekList = new ArrayList<AppInfo>();
		final ArrayList<AppInfo> monthList = new ArrayList<AppInfo>();
		final ArrayList<AppInfo> longAgoList = new ArrayList<AppInfo>();
		long date = 0;
		for (AppInfo appInfo : apps) {
			if (appInfo != null) {
				date = appInfo.installTime;
				// The clock is read once per app. Example: an app installed three days ago gives
				// 259200000 ms, which is over the one-day limit of 86400000 but within 604800000,
				// so it goes to weekList. The limits are inclusive, and an install time in the
				// future gives a negative difference, which lands in todayList.
				long currTime = System.currentTimeMillis();
				// one day, seven days and thirty days in milliseconds
				if (currTime - date <= 86400000L) {
					todayList.add(appInfo);
				} else if (currTime - date <= 604800000L) {
					weekList.add(appInfo);
				} else if (currTime - date <= 2592000000L) {
					monthList.add(appInfo);
				} else {
					longAgoList.add(appInfo);
				}
			}
		}
		if (byType == 2) {
			if (longAgoList.size() > 0) {
				adapter.addSection(
						res.getString(R.string.applist_header_install_longago),
						longAgoList);
			}
			if (monthList.size() > 0) {
				adapter.addSection(
						res.getString(R.string.applist_header_install_month),
						monthList);
			}
			if (weekList.size() > 0) {
				adapter.addSection(res.getString(R.string.applist_header_install_week),
						weekList);
			}
			if (todayList.size() > 0) {
				adapter.addSection(res.getString(R.string.applist_header_install_today),
						todayList);
			}
		} else {
			if (todayList.size() > 0) {
				adapter.addSection(
						res.getString(R.string.applist_header_install_today),
						todayList);
			}
			if (weekList.size() > 0) {
				adapter.addSection(res.getString(R.string.applist_header_install_week),
						weekList);
			}
			if (monthList.size() > 0) {
				adapter.addSection(
						res.getString(R.string.applist_header_install_month),
						monthList);
			}
			if (longAgoList.size() > 0) {
				adapter.addSection(
						res.getString(R.string.applist_header_install_longago),
						longAgoList);
			}
		}
	}

	/**
	 * Puts all folders under a "#" section, which is added even when there are no folders. Each
	 * app then goes under the uppercased first character of its converted title, with symbols
	 * mapped to "#". Apps whose title or converted title is null or empty are left out. Example: a
	 * converted title starting with "m" is filed under "M".
	 */
	private static void addLetterSections(final AppListAdapter adapter,
			final ArrayList<AppInfo> apps, final ArrayList<FolderInfo> folders) {
		adapter.addSection("#", new ArrayList(folders));
		final PinyinConverter hanShuangPinUtil = PinyinConverter.getInstance();
		for (AppInfo appInfo : apps) {
			if (appInfo != null) {
				final CharSequence charSequence = appInfo.title;
				if (!TextUtils.isEmpty(charSequence)) {
					final String item = hanShuangPinUtil.toPinyin(charSequence
							.toString());
					if (!TextUtils.isEmpty(item)) {
						String itemFlag = item.substring(0, 1);
						if (AppUtils.isSymbol(itemFlag)) {
							itemFlag = "#";
						}
						adapter.addItem(itemFlag.toUpperCase(), appInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the list created in the constructor; it is never replaced.
	 */
	public final ListView getListView() {
		return listView;
	}
}
