/*
 * Keeps the full app list in allApps and, on every change, hands a copy to a background
 * ItemLoaderTask whose run() drops hidden apps and unwanted games and sorts the rest. The result
 * comes back through onTaskFinished, which publishes it as apps and as items (drawer folders
 * first) and makes the pager rebuild its pages. Each page is an AppsPage, AppListPagedView or
 * WidgetsPage covering one pageRows × pageColumns slice of items or widgets, and the same slice
 * size drives the page count and scrolling to a letter. The widgets tab reuses the pager with the
 * widgets list, which is loaded whenever that tab is chosen.
 */
package com.fentenia.slauncher;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentenia.draggablegridviewpager.AppOrderComparator;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * The drawer's pages of apps, swiped sideways: pages of icons, or one list page when the list style
 * is set. The apps are sorted and filtered in the background (ItemLoaderTask) each time they change.
 */
public class AppsCustomizePagedView extends ViewPager implements LoadTaskCallback {
    /** Apps tagged as games show in the drawer only while this is set. */
    static boolean gamesInAllApps = true;
    /** The apps that the drawer shows, in their order. */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /** What the pages of icons show: the drawer's folders, then its apps. */
    final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * Every refresh adds its task here, so several can be listed when the apps change in quick
     * succession.
     */
    final ArrayList<ItemLoaderTask> runningTasks = new ArrayList<ItemLoaderTask>();
    /** Set while the drawer is shown; a tab change then needs no reload. */
    boolean locked;
    /** The pages are to be built again at the end of the next show. */
    boolean dirty;
    /**
     * The unfiltered list; apps holds the filtered, sorted copy that the pages show.
     */
    private final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    private final Launcher launcher;
    private TabType tabType = TabType.Applications;
    /**
     * Updated only in refresh, so a style change shows when pages are next built, normally at the
     * end of the next load.
     */
    private boolean listStyle;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with the Launcher activity as its context, or this cast fails.
        launcher = (Launcher) context;
        setAdapter(new PageAdapter());
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // The pager keeps only pages near the current one as children, so only those learn
                // of the new page. Every child comes from instantiateItem and is therefore an
                // AppsPage.
                for (int i = 0; i < getChildCount(); i++) {
                    ((AppsPage) getChildAt(i)).onPageChanged(page);
                }
            }
        });
    }

    TabType getTabType() {
        return tabType;
    }

    void applyTabType(TabType type) {
        tabType = type;
        if (type == TabType.Widgets) {
            // The widget list is read again each time the tab is chosen, so newly installed
            // providers appear.
            loadWidgets();
        }
        // getItemPosition answers POSITION_NONE, so this call rebuilds every page for the new tab.
        getAdapter().notifyDataSetChanged();
    }

    int getContentWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    int getCurrentPage() {
        return getCurrentItem();
    }

    void setCurrentPage(int page) {
        setCurrentItem(page, false);
    }

    void scrollToPage(int page, boolean animate) {
        setCurrentItem(page, animate);
    }

    /**
     * All apps anew, as the model loaded them.
     */
    void setApps(ArrayList list) {
        allApps.clear();
        allApps.addAll(list);
        refresh();
    }

    void addApps(ArrayList list) {
        // Removing first means an updated app replaces its old entry instead of appearing twice.
        removeApps(list);
        allApps.addAll(list);
        refresh();
    }

    void removeApps(ArrayList list) {
        // Matches by component name rather than by object identity, so new objects for the same
        // activity remove the old ones. Unlike addApps, removeApps does not refresh; a caller that
        // only removes must call refresh() itself.
        ArrayList<ComponentName> components = new ArrayList<ComponentName>();
        for (Object app : list) {
            components.add(((AppInfo) app).componentName);
        }
        for (Iterator<AppInfo> i = allApps.iterator(); i.hasNext(); ) {
            if (components.contains(i.next().componentName)) {
                i.remove();
            }
        }
    }

    /**
     * Sorts and filters the apps again in the background, then builds the pages.
     */
    void refresh() {
        // The style is read here, on the calling thread, before the worker starts.
        listStyle = SettingsStore.isAppListStyle(getContext());
        ItemLoaderTask task = new ItemLoaderTask(0, TaskCallbacks.LoadApps);
        runningTasks.add(task);
        // The worker gets its own copy of allApps, so it can filter and sort while allApps keeps
        // changing.
        task.executeOnExecutor(LauncherModel.workerExecutor,
                (Object[]) new TaskRequest[] {new TaskRequest(this, new AppsLoadCallback(this), new ArrayList<AppInfo>(allApps))});
    }

    /**
     * The background work of refresh(): hidden apps (and games, unless they are wanted) go, the
     * others are sorted in the chosen order.
     */
    public void run(ItemLoaderTask task, TaskRequest request) {
        // Runs on the worker thread and changes request.apps in place; onTaskFinished later takes
        // that list over.
        Context context = getContext();
        ArrayList<String> hidden = SettingsStore.getHiddenApps(context);
        for (Iterator i = request.apps.iterator(); i.hasNext(); ) {
            AppInfo app = (AppInfo) i.next();
            // Hidden entries are package names, so every activity of a hidden package is dropped.
            // Games are recognised by a category of "game".
            if (hidden.contains(app.componentName.getPackageName()) || (!gamesInAllApps && "game".equals(app.category))) {
                i.remove();
            }
        }
        sortApps(context, request.apps, SettingsStore.getSortMode(context));
    }

    void onTaskFinished(TaskRequest request) {
        // Takes over the worker's list as it is, while items is rebuilt from scratch.
        apps = request.apps;
        items.clear();
        // The folder map is shared with the model, so it is read under its lock.
        synchronized (LauncherModel.folders) {
            for (Object folder : LauncherModel.folders.values()) {
                if (((FolderInfo) folder).container == LauncherModel.CONTAINER_DRAWER) {
                    items.add((FolderInfo) folder);
                }
            }
        }
        items.addAll(apps);
        // The pages now match the data, so reset() has nothing to reload.
        dirty = false;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Sort mode 0 is the user's own order, 1 alphabetical, 2 newest install first, 3 most started
     * first.
     */
    static void sortApps(Context context, ArrayList apps, int mode) {
        // Any mode other than 0, 2 and 3, including 1, falls through to the default name order.
        switch (mode) {
            case 0:
                Collections.sort(apps, new AppOrderComparator(context));
                break;
            case 2:
                Collections.sort(apps, new Comparator<AppInfo>() {
                    public int compare(AppInfo a, AppInfo b) {
                        // The larger install time comes first, so times 300 and 100 sort as 300,
                        // 100, and apps with an unknown time of 0 end up last.
                        return a.installTime < b.installTime ? 1 : a.installTime > b.installTime ? -1 : 0;
                    }
                });
                break;
            case 3:
                // Every app must be an AdItem here, as the casts below show. The counts are read
                // under the same flattened component key that countLaunch writes.
                SharedPreferences usage = context.getSharedPreferences("app_usage", Context.MODE_PRIVATE);
                for (Object app : apps) {
                    ((AdItem) app).sortOrder = -usage.getInt(((AdItem) app).componentName.flattenToString(), 0);
                }
                Collections.sort(apps, LauncherModel.getAppComparator());
                // Collections.sort is stable, so apps that AdItemComparator ranks as equal keep
                // the name order from the sort above.
                Collections.sort(apps, new AdItemComparator());
                break;
            default:
                Collections.sort(apps, LauncherModel.getAppComparator());
        }
    }

    /**
     * Counts a start of the app, for the usage order.
     */
    static void countLaunch(Context context, ComponentName component) {
        SharedPreferences usage = context.getSharedPreferences("app_usage", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but later reads through the same preferences
        // see the new count at once.
        usage.edit().putInt(component.flattenToString(), usage.getInt(component.flattenToString(), 0) + 1).apply();
    }

    /**
     * The index letter of a title: the first letter of its pinyin, upper-cased, or "#".
     */
    static String letterOf(CharSequence title) {
        String pinyin = PinyinConverter.getInstance().toPinyin(String.valueOf(title).trim());
        // Pinyin that is empty, or that AppUtils.isSymbol accepts, goes into the "#" group;
        // otherwise only the first character counts.
        return pinyin.length() == 0 || AppUtils.isSymbol(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    /**
     * Brings the first app of the letter into view.
     */
    public void scrollToLetter(String letter) {
        if (listStyle) {
            // The list style has a single page, which is always child 0.
            if (getChildCount() > 0) {
                AppListPagedView page = (AppListPagedView) getChildAt(0);
                int position = ((AppListAdapter) page.getListView().getAdapter()).getPositionForSection(letter);
                // A position of -1 means no non-empty section has that title, and the list stays
                // where it is.
                if (position >= 0) {
                    page.getListView().setSelection(position);
                }
            }
            return;
        }
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        // Folders come first in items and take page slots, so they count in the index. With 4 × 5
        // pages, item 45 lands on page 2.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AppInfo && letterOf(items.get(i).title).equals(letter)) {
                scrollToPage(i / (profile.pageRows * profile.pageColumns), true);
                return;
            }
        }
    }

    void reset() {
        if (dirty) {
            // Pages are rebuilt only when marked dirty; otherwise the drawer keeps what it already
            // shows.
            refresh();
        }
    }

    void onShow(Launcher l, boolean animated, boolean toWorkspace) {
        // The drawer is locked for any show that doesn't lead back to the workspace.
        locked = !toWorkspace;
    }

    void onHide(Launcher l, boolean animated, boolean toWorkspace) {
        // Only a hide toward the workspace unlocks; any other hide leaves locked as it was.
        if (toWorkspace) {
            locked = false;
        }
    }

    /**
     * The drawer is hidden: a page scroll still under way ends on its page.
     */
    void onHideComplete() {
        // Jumping without animation to the current page settles a scroll that was only half
        // finished.
        scrollToPage(getCurrentPage(), false);
    }

    /**
     * Frees memory after the drawer has gone.
     */
    static void releaseResources() {
        // This is only a hint; the runtime may skip the collection.
        System.gc();
    }

    private int getPageCount() {
        if (tabType != TabType.Applications) {
            return getWidgetPageCount();
        }
        if (listStyle) {
            return 1;
        }
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        int pageSize = profile.pageRows * profile.pageColumns;
        // Ceiling division with a floor of one page: 41 items in pages of 20 give 3 pages, and no
        // items give 1 empty page.
        return Math.max(1, (items.size() + pageSize - 1) / pageSize);
    }

    private final class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The widgets tab gets widget pages; otherwise the list style picks the list page, and
            // plain icon pages serve every other case.
            AppsPage page = tabType == TabType.Widgets ? new WidgetsPage(launcher, AppsCustomizePagedView.this)
                    : listStyle ? new AppListPagedView(launcher, AppsCustomizePagedView.this)
                    : new AppsPage(launcher, AppsCustomizePagedView.this);
            DeviceProfile profile = LauncherAppState.getInstance().profile;
            int pageSize = profile.pageRows * profile.pageColumns;
            // Page 2, with pages of 20 and 41 items, covers items 40 to 41, because the end is
            // capped at the list's size.
            page.setRange(position * pageSize, Math.min(tabType == TabType.Widgets ? widgets.size() : items.size(), (position + 1) * pageSize));
            page.buildPage();
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((AppsPage) object).removeAllPageViews();
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so each notifyDataSetChanged destroys and rebuilds all
            // pages.
            return POSITION_NONE;
        }
    }

    // ---- the widgets tab; icons changed in the icon editor ----
    /** What the widgets tab offers: app widgets, shortcut makers and the launcher's own widgets, by label. */
    final ArrayList widgets = new ArrayList();

    void loadWidgets() {
        PackageManager pm = getContext().getPackageManager();
        // The list mixes provider infos, shortcut-maker ResolveInfos and PendingItemInfos, so
        // whoever reads it must check each entry's type.
        widgets.clear();
        widgets.addAll(AppWidgetManager.getInstance(getContext()).getInstalledProviders());
        widgets.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0));
        ArrayList custom = WidgetViewFactory.newList();
        // types[i] goes with titles[i], so the two arrays must keep the same length and order.
        int[] types = {8080, 8082};
        int[] titles = {R.string.widget_space, R.string.tab_apps};
        for (int i = 0; i < types.length; i++) {
            PendingItemInfo info = new PendingItemInfo();
            info.itemType = 5;
            info.customType = types[i];
            info.title = getContext().getString(titles[i]);
            custom.add(info);
        }
        widgets.addAll(custom);
        // LabelComparator receives the package manager so it can order the mixed entries by label.
        Collections.sort(widgets, new LabelComparator(pm));
    }

    private int getWidgetPageCount() {
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        int pageSize = profile.pageRows * profile.pageColumns;
        // Uses the same page arithmetic as the apps, applied to the widgets list.
        return Math.max(1, (widgets.size() + pageSize - 1) / pageSize);
    }

    /**
     * The app takes the icon and title from the icon editor (a null icon keeps its own).
     */
    void updateAppIcon(ComponentName component, Bitmap icon, String title) {
        // apps holds the same AppInfo objects, so the change shows there too, but the pages show
        // it only when they are next built.
        for (AppInfo app : allApps) {
            if (app.componentName.equals(component)) {
                if (icon != null) {
                    app.iconBitmap = icon;
                }
                // The title is replaced even when the icon is kept.
                app.title = title;
            }
        }
    }
}
