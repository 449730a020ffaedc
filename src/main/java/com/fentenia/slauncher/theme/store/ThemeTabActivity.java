/*
 * Hosts the theme store: a pager with the online catalog at index 0 and the installed list at
 * index 1, plus a tab bar kept in step with the pager. onCreate builds both views and calls
 * setSelectedPackage before initView, so the installed list marks the current theme. The store
 * opens on the installed tab. onStart shows both views, which loads each list once, and reloads
 * both if needsRefresh was set through markNeedsRefresh. onStop hides the views. A receiver
 * watches package installs and removals, and onDestroy releases both views, unregisters that
 * receiver and ends the process.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.store.config.ThemeConfigService;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slidingmenu.ViewListPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ThemeTabActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private ThemeTab tabBar;
    /**
     * Set through markNeedsRefresh, then acted on and cleared by the next onStart.
     */
    boolean needsRefresh;
    private int currentTab;
    private TabView onlineView;
    private TabView installedView;
    private ArrayList pages = new ArrayList();
    private BroadcastReceiver packageReceiver;

    /**
     * Set to true in onCreate when the screen diagonal is under 4.1 inches.
     */
    public static boolean isSmallScreen = false;

    static void markNeedsRefresh(ThemeTabActivity activity) {
        activity.needsRefresh = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_tab_activity);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int density = displayMetrics.densityDpi;

        int width = display.getWidth();
        int height = display.getHeight();

        // The pixel diagonal divided by dots per inch gives inches. For example, 480x800 at 240
        // dpi is about 933 pixels, or 3.89 inches, so it counts as small.
        double diagonalDpi =  Math.sqrt(width*width + height*height);
        float realDensityInch = (float) diagonalDpi / density;

        if (realDensityInch < 4.1f ) {
            isSmallScreen=true;
        }

        String currentPackage = SettingsStore.getThemePackage(this);
        onlineView = new ThemeOnlineView(this);
        onlineView.initView(savedInstanceState);
        installedView = new ThemeInstalledView(this);
        // Must come before initView and before the first onShow, so installed entries are marked
        // against the current theme.
        installedView.setSelectedPackage(currentPackage);
        installedView.initView(savedInstanceState);
        tabBar = (ThemeTab)findViewById(R.id.theme_tab_bar);
        pager = (ViewPager)findViewById(R.id.view_pager);
        pages.add(onlineView);
        tabBar.addTab(0, getString(R.string.online_tab), new ThemeFirstTabClickListener(this));
        pages.add(installedView);
        tabBar.addTab(1, getString(R.string.installed_tab), new ThemeSecondTabClickListener(this));
        // The store opens on the installed tab.
        currentTab = 1;
        pager.setAdapter(new ViewListPagerAdapter(pages));
        pager.setCurrentItem(currentTab);
        tabBar.selectTab(currentTab);
        pager.setOnPageChangeListener(this);
        packageReceiver = new ThemePackageReceiver(this);
        IntentFilter actions = new IntentFilter();
        actions.addAction(Intent.ACTION_PACKAGE_ADDED);
        actions.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        actions.addDataScheme("package");
        registerReceiver(packageReceiver, actions);

        ThemeConfigService.start(this);


        // Uses reflection to clear the framework's private permanent-menu-key flag, so the options
        // menu is offered on screen. If the field is absent, the exception is only printed.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Sent every time the store is created, with a launcher-specific action.
        Intent intent = new Intent("com.fentenia.slauncher.ACTION_UPDATA_DRAWER_SOFT");
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.theme_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.open_icon_pack:
                AppUtils.searchInMarket(this, "icon pack");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int page) {
        this.selectTab(page);
    }

    protected final void selectTab(int position) {
        // The guard turns repeat calls into no-ops, so the pager callback triggered by
        // setCurrentItem does not loop back into this method.
        if (currentTab != position) {
            if (pager != null) {  //Ensure pager has been initialized
                currentTab = position;
                pager.setCurrentItem(currentTab);
                tabBar.selectTab(currentTab);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onShow loads each list only the first time. Later starts rely on needsRefresh to reload.
        if (installedView != null) {
            installedView.onShow();
        }

        if (onlineView != null) {
            onlineView.onShow();
        }
        // The reload runs after onShow, so both lists already exist.
        if (needsRefresh) {
            onlineView.reload();
            installedView.reload();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (installedView != null) {
            installedView.onHide();
        }

        if (onlineView != null) {
            onlineView.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (installedView != null) {
            installedView.release();
        }
        if (onlineView != null) {
            onlineView.release();
        }
        // The receiver registered in onCreate is unregistered before the process is ended.
        unregisterReceiver(packageReceiver);

        // Terminate the process when the theme store closes
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
