/*
 * Lists the themes installed on the device and lets the user act on one. loadThemeList builds an
 * ordered list of AppEntry items: two built-in entries come first, then packages found by asking
 * PackageManager for activities that match several theme intents, each package listed once. onShow
 * hands that list to a ThemeAdapter on the grid. A click opens a dialog menu whose listener calls
 * back into this view. applyThemeAt shows a progress dialog and posts the work to a handler, and
 * onThemeApplied closes the dialog and redraws. setSelectedPackage and initView must both run
 * before onShow, because selection flags are computed while the list is built and the grid and
 * handler are created in initView.
 */
package com.fentenia.slauncher.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fentenia.slauncher.LauncherApplication;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.d.LoadingDialog;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.DialogUtils;
import com.fentenia.slauncher.util.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThemeInstalledView extends TabView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ThemeAdapter adapter;
    /**
     * Entries in display order. loadThemeList builds this list and reuses it in place on later
     * loads, and click handlers index into it by grid position.
     */
    List themes;
    /**
     * The package whose entry is marked selected. isCurrentPackage compares against it while
     * entries are built, so it must be set before the list is loaded.
     */
    String currentPackageName;
    /**
     * True until the first onShow builds the list. After that, refreshes go through reload().
     */
    private boolean needsReload = true;
    /**
     * Maps a theme package name to the position recorded on its entry. It is cleared and refilled
     * together with themes.
     */
    HashMap positionByPackage;
    Handler handler;
    ProgressDialog progressDialog;
    /**
     * When true, applyWallpaperFrom still finds the wallpaper but does not set it.
     */
    boolean skipWallpaper = false;
    Context context;

    public ThemeInstalledView(Context context) {
        super(context);
        this.context=context;
        inflateLayout();
    }

    public ThemeInstalledView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        inflateLayout();
    }

    public ThemeInstalledView(Context context, AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.context=context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_installed_tab, this, true);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gv_themes);
        gridView.setOnItemClickListener(this);
        positionByPackage = new HashMap();
        handler = new ThemeHandler(this);
    }

    @Override
    public final void setSelectedPackage(String selectedPackage) {
        // A null package makes the launcher's own package count as current. The superclass still
        // receives the original value, which may be null.
        currentPackageName = selectedPackage;
        if (currentPackageName == null) {
            currentPackageName = context.getPackageName();
        }
        super.setSelectedPackage(selectedPackage);
    }

    @Override
    protected final void onShow() {
        super.onShow();

        // Only the first show builds the list and a new adapter. Any previous adapter is released
        // first.
        if (needsReload) {
            loadThemeList();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new ThemeAdapter(context, themes);
            gridView.setAdapter(adapter);
            needsReload = false;
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();

    }

    private void loadThemeList() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }
        if (positionByPackage == null)
            positionByPackage = new HashMap();
        else {
            positionByPackage.clear();
        }

        // Two built-in entries always take positions 0 and 1, ahead of any package found by the
        // queries.
        AppEntry themeData = new AppEntry();
        themeData.themeName = context.getString(R.string.default_theme);
        themeData.packageName = "com.fentenia.slauncher";
        themeData.selected = isCurrentPackage(themeData.packageName);
        themeData.position = 0;
        themes.add(themeData);
        positionByPackage.put(themeData.packageName, 0);

        themeData = new AppEntry();
        themeData.themeName = context.getString(R.string.default_icon_pack);
        themeData.packageName = "native";
        themeData.selected = isCurrentPackage(themeData.packageName);
        themeData.position = 1;
        themes.add(themeData);
        positionByPackage.put(themeData.packageName, 1);

        // Runs five queries, one for each theme intent action or category. A package that answers
        // several of them is listed once, under the first query that found it.
        try {
            PackageManager localPackageManager = context.getPackageManager();
            Intent localIntent = new Intent("com.gau.go.launcherex.theme");
            List themeList = localPackageManager.queryIntentActivities(localIntent, 0);
            addResolvedThemes(localPackageManager, themeList);

            localIntent = new Intent("org.adw.launcher.THEMES");
            themeList = localPackageManager.queryIntentActivities(localIntent, 0);
            addResolvedThemes(localPackageManager, themeList);

            localIntent = new Intent("com.fentenia.slauncher.themes");
            themeList = localPackageManager.queryIntentActivities(localIntent, 0);
            addResolvedThemes(localPackageManager, themeList);

            localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            themeList = localPackageManager.queryIntentActivities(localIntent, 0);
            addResolvedThemes(localPackageManager, themeList);

            localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addCategory("com.anddoes.launcher.THEME");
            themeList = localPackageManager.queryIntentActivities(localIntent, 0);
            addResolvedThemes(localPackageManager, themeList);

        } catch (Exception e) {
            // Failures are only logged. Entries added before the failure stay in the list.
            EventLogger.logEvent("ThemeStore", "ex_initThemeData", "label");
        } catch (OutOfMemoryError e) {
            EventLogger.logEvent("ThemeStore", "oom_initThemeData", "label");
        }
    }

    private void addResolvedThemes(PackageManager pm, List themeList) {
        // New entries are numbered from the list size when the method starts. With the two
        // built-ins present and a query returning packages A and B, A gets position 2 and B gets
        // position 3.
        int pos = themes.size();
        for (int i = 0; i < themeList.size(); i++) {
            ResolveInfo themeInfo = (ResolveInfo) themeList.get(i);
            AppEntry themeData = new AppEntry();
            themeData.packageName = themeInfo.activityInfo.packageName;
            themeData.themeName = themeInfo.activityInfo.loadLabel(pm).toString();
            themeData.selected = this.isCurrentPackage(themeData.packageName);
            themeData.position = i + pos;
            boolean found = false;
            // Scans the list for the same package, whether it came from a built-in, an earlier
            // query or an earlier activity in this query. A match means the new entry is skipped.
            Iterator iter = themes.iterator();
            while (iter.hasNext()) {
                if (TextUtils.equals(((AppEntry) iter.next()).packageName, themeData.packageName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                themes.add(themeData);
                positionByPackage.put(themeData.packageName, themeData.position);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The clicked grid position is used directly as an index into themes.
        String themePkg = ((AppEntry) themes.get(position)).packageName;
        String themeName = ((AppEntry) themes.get(position)).themeName;
        ListView listView = new ListView(context);
        List<String> menus = new ArrayList<String>();
        menus.add(context.getString(R.string.apply_theme));
        menus.add(context.getString(R.string.set_as_wallpaper));
        menus.add(context.getString(R.string.share_with_friends));
        // Every entry except the launcher's own package gets a delete action.
        if (!TextUtils.equals(context.getPackageName(), themePkg)) {
            menus.add(context.getString(R.string.delete_theme));
        }
        listView.setAdapter(new StringListAdapter(context, menus));
        dialog.addContent(listView);
        // The width is set after addContent, which is expected to attach the list to a parent. A
        // ListView with no parent has no layout params to adjust.
        listView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.theme_actions_menu_width);
        // The listener receives the position, name, package and dialog, so it can act on the
        // chosen entry.
        listView.setOnItemClickListener(new ThemeItemClickListener(this, position, themeName, themePkg, dialog));

        DialogUtils.showDialog(context, dialog);
        EventLogger.logEvent("ThemeStore", "installedTab_clickPosition: " + position, "label");
    }

    public final void applyThemeAt(int position) {
        // If the entry is already marked selected, nothing happens, not even the progress dialog.
        if (!((AppEntry) themes.get(position)).selected) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.applying_theme));
            DialogUtils.showDialog(context, progressDialog);

            // Apply the theme after a short delay
            handler.postDelayed(new ApplyThemeRunnable(this, position), 100);
        }
    }

    /**
     * Reads a string resource named theme_wallpaper from the theme package, treats its value as
     * the name of a drawable in that package, and sets that drawable as the wallpaper. Returns
     * false if either lookup finds no id, if skipWallpaper is set, or on any exception, such as
     * the package not being installed.
     */
    protected final boolean applyWallpaperFrom(String targetPackage) {
        boolean wallpaperApplied = false;
        try {
            Context ctx = context.createPackageContext(targetPackage, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = ctx.getResources();
            int stringId = res.getIdentifier("theme_wallpaper", "string", targetPackage);
            int resId = 0;

            if (stringId > 0) {
                String drawableName = res.getString(stringId);
                resId = res.getIdentifier(drawableName, "drawable", targetPackage);
            }

            if (resId > 0 && !skipWallpaper) {
                AppUtils.setWallpaper(LauncherApplication.getInstance(), res, resId);
                wallpaperApplied = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wallpaperApplied;
    }

    /**
     * Checks for a null adapter, so it can be called before the first onShow.
     */
    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isCurrentPackage(String themePackageName) {
        return TextUtils.equals(themePackageName, currentPackageName);
    }

    /**
     * Completion hook for an apply. It closes the progress dialog if one was shown, then redraws
     * the grid.
     */
    static void onThemeApplied(ThemeInstalledView view) {
        if (view.progressDialog != null) {
            DialogUtils.dismiss(view.progressDialog);
        }
        view.refreshAdapter();
    }

    @Override
    public final void reload() {
        loadThemeList();
        refreshAdapter();
    }

    @Override
    protected final void release() {
        super.release();
        // Clearing needsReload stops a later onShow from rebuilding after release.
        needsReload = false;
        adapter.release();
        themes.clear();
        positionByPackage.clear();
    }

    boolean busy;

    /**
     * Nothing in the launcher holds a theme package busy, so an apply never waits.
     */
    final boolean isBusy(String packageName) {
        return false;
    }
}
