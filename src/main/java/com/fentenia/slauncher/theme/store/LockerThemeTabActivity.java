/*
 * Two-page activity for locker themes: it builds an online and an installed TabView, puts them in
 * a ViewPager under a ThemeTab bar, and keeps pager and bar in step through selectTab. The
 * lifecycle drives the pages: initView in onCreate, onShow in onStart, onHide in onStop, and
 * release in onDestroy, which then unregisters the package receiver and kills the process. A
 * returned activity result reloads the installed page.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.LockerThemeConfigService;
import com.fentenia.slauncher.util.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LockerThemeTabActivity extends Activity 
	implements OnPageChangeListener {
	
	TabView onlineView;
	TabView installedView;
	/**
	 * Index shown in both pager and tab bar: 0 is the online page, 1 the installed page.
	 */
	private int currentTab;
	public static String themeAction = "com.kk.locker.theme.action";
	private ViewPager pager;
	private ThemeTab tabBar;
	private ArrayList pages;
	/**
	 * When true, the next onStart reloads both pages and clears it.
	 */
	private boolean needsRefresh;
	private BroadcastReceiver packageReceiver;

	private ProgressDialog progressDialog;

	public LockerThemeTabActivity() {
		pages = new ArrayList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_tabs);
		progressDialog = new ProgressDialog(this);
		// A missing intent or extra leaves the preselected package null.
		String selectedPackage = (getIntent() != null) ? getIntent().getStringExtra("EXTRA_CURRENT_THEME") : null;
		onlineView = new LockerOnlineView(this, progressDialog);
        onlineView.initView(savedInstanceState);
		installedView = new LockerInstalledView(this);
		// Set before initView and the first onShow, so the first load marks the current theme.
		installedView.setSelectedPackage(selectedPackage);
        installedView.initView(savedInstanceState);
        tabBar = (ThemeTab) findViewById(R.id.theme_tab);
        pager = (ViewPager) findViewById(R.id.theme_pager);
        pages.add(onlineView);
        // Pages are added in the same order as their tabs, so a pager index matches its tab index.
        tabBar.addTab(0, getString(R.string.store_tab), new LockerFirstTabClickListener(this));
        pages.add(installedView);
        tabBar.addTab(1, getString(R.string.downloads_tab), new LockerSecondTabClickListener(this));
		currentTab = 1;
		pager.setAdapter(new ThemePagerAdapter(this, pages));
		pager.setCurrentItem(currentTab);
		tabBar.selectTab(currentTab);
		pager.setOnPageChangeListener(this);
        packageReceiver = new LockerPackageReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentfilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentfilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentfilter);
	    LockerThemeConfigService.init(this);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        installedView.reload();
	}

	protected final void selectTab(int index) {
		// Ignoring the current index also ends the loop where setCurrentItem fires onPageSelected,
		// which calls back here.
		if (currentTab != index && pager != null) {
			currentTab = index;
	        pager.setCurrentItem(currentTab);
	        tabBar.selectTab(currentTab);
	        if (!LockerOnlineView.loaded) {
				progressDialog.setMessage(getResources().getString(R.string.wait));
				DialogUtils.showDialog(this, progressDialog);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Both pages get onShow on every start, but each loads only on its first show.
		if (installedView != null)
			installedView.onShow();
		if (onlineView != null)
			onlineView.onShow();
		if (needsRefresh) {
			onlineView.reload();
			installedView.reload();
			needsRefresh = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (installedView != null)
			installedView.onHide();
		if (onlineView != null)
			onlineView.onHide();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (installedView != null)
			installedView.release();
		if (onlineView != null)
			onlineView.release();
		unregisterReceiver(packageReceiver);
		// Ends the app's process once the pages are released and the receiver is unregistered.
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		selectTab(index);
	}
}
