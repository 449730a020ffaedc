/*
 * Grid page listing installed locker themes: each activity answering the locker theme action
 * becomes an AppEntry, one per package, and the first onShow builds a ThemeAdapter over that list.
 * Tapping a tile opens a LoadingDialog of actions handled by LockerItemClickListener. applyTheme
 * leaves exactly one entry selected, records its package in the static selectedPackage that
 * LockerOnlineView also reads, and broadcasts the change. initView must run before onShow because
 * it finds the grid.
 */
package com.fentenia.slauncher.theme.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.d.LoadingDialog;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LockerInstalledView extends TabView 
	implements AdapterView.OnItemClickListener {

	Context context;

    private ThemeAdapter adapter;
    private GridView gridView;
    private String themeAction = "com.kk.locker.theme.action";
    /**
     * Maps each theme label to its position; rebuilt with the list on every load, and a repeated
     * label overwrites the earlier one.
     */
    private HashMap positionsByLabel;

    /**
     * Static, so it outlives this instance and LockerOnlineView.isCurrentTheme can compare against
     * it.
     */
    public static String selectedPackage;
    public static int defaultIndex = 0;

    List installedApps;
	/**
	 * Starts true so the first onShow builds the adapter; reload refreshes the list without
	 * touching this flag.
	 */
	private boolean needsRefresh = true;
	private List pendingItems = new ArrayList();

	public LockerInstalledView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflateLayout();
	}

	public LockerInstalledView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}

	public LockerInstalledView(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater.from(context).inflate(R.layout.theme_locker_list, this, true);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		gridView = (GridView) findViewById(R.id.theme_list);
		gridView.setOnItemClickListener(this);
		positionsByLabel = new HashMap();
	}

	@Override
	public final void setSelectedPackage(String selectedPackage) {
		// Stored before delegating, so entries loaded afterwards are marked selected against it.
		LockerInstalledView.selectedPackage = selectedPackage;
		super.setSelectedPackage(selectedPackage);
	}

	@Override
	protected final void onShow() {
		super.onShow();
		// Later calls reuse the adapter; a previous one is released before it is replaced.
		if (needsRefresh) {
			loadInstalledApps();
			if (adapter != null) {
				adapter.release();
			}
			adapter = new ThemeAdapter(context, installedApps);
			gridView.setAdapter(adapter);
			needsRefresh = false;
		}
	}

	@Override
	protected final void onHide() {
		super.onHide();
	}

	/**
	 * Empties the list and map in place, then queries the package manager for activities that
	 * handle the theme action.
	 */
	private void loadInstalledApps() {
		if (installedApps != null) {
			installedApps.clear();
		} else {
			installedApps = new ArrayList();
		}
		if (positionsByLabel == null) {
			positionsByLabel = new HashMap();
		} else {
			positionsByLabel.clear();
		}
		// Any Exception or OutOfMemoryError here is swallowed, leaving whatever entries were added
		// before it.
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent(themeAction);
			loadApps(packageManager, packageManager.queryIntentActivities(intent, 0));
		} catch (Exception e) {
		} catch (OutOfMemoryError error) {
		}
	}

	/**
	 * Positions continue from the current list size, so an empty list starts at 0, and a package
	 * already listed is skipped, keeping its first label. Example: apps [a, b, a] give a at 0 and
	 * b at 1; the second a computes position 2 but is dropped.
	 */
	private void loadApps(PackageManager packageManager, List apps) {
		int size = installedApps.size();
		for (int index = 0; index < apps.size(); index++) {
			ResolveInfo info = (ResolveInfo) apps.get(index);
			AppEntry entry = new AppEntry();
			entry.packageName = info.activityInfo.packageName;
			entry.themeName = info.activityInfo.loadLabel(packageManager).toString();
			entry.selected = TextUtils.equals(entry.packageName, selectedPackage);
			entry.position = index + size;
			boolean find = false;
			Iterator iterator = installedApps.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				if (TextUtils.equals(((AppEntry) iterator.next()).packageName, entry.packageName)) {
					find = true;
					break;
				}
			}
			if (!find) {
				installedApps.add(entry);
				positionsByLabel.put(entry.themeName, entry.position);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		final LoadingDialog dialog = new LoadingDialog(context);
		final String packageName = ((AppEntry) installedApps.get(index)).packageName;
		final String themeLabel = ((AppEntry)installedApps.get(index)).themeName;
		ListView listView = new ListView(context);
		ArrayList arrayList = new ArrayList();
		arrayList.add(context.getString(R.string.dialog_item_apply));
		arrayList.add(context.getString(R.string.dialog_item_rate));
		arrayList.add(context.getString(R.string.share));
		// The uninstall option is left off for the first four grid positions and for this app's own
		// package.
		if (index != 0 && index != 1 && index != 2 && index != 3 && !TextUtils.equals(context.getPackageName(), packageName)) {
			arrayList.add(context.getString(R.string.dialog_item_uninstall));
		}
		listView.setAdapter(new StringListAdapter(context, arrayList));
		dialog.addContent(listView);
		listView.getLayoutParams().width = 320;
		listView.setOnItemClickListener(new LockerItemClickListener(this, index, packageName, themeLabel, dialog));
		DialogUtils.showDialog(context, dialog);
	}

	// Applies the chosen theme, or offers to get the locker app when it is not installed
	static void applyTheme(LockerInstalledView view, int index) {
		// Without the com.kk.locker package nothing is selected; the user is only asked to install
		// it.
		if (!AppUtils.isAppInstalled(view.context, "com.kk.locker")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.context, R.style.StoreAlertDialog);
			builder.setTitle(R.string.locker_install_title).setMessage(R.string.locker_install_message).setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.locker_install_ok, new LockerInstallClickListener(view));
			DialogUtils.showDialog(view.context, builder);
		} else if (!((AppEntry) view.installedApps.get(index)).selected) {
			// Every flag is cleared before one is set, so exactly one entry ends selected; tapping
			// the already selected entry skips all of this.
			for (int i = 0; i < view.installedApps.size(); i++) {
				((AppEntry) view.installedApps.get(i)).selected = false;
			}
			((AppEntry) view.installedApps.get(index)).selected = true;
			selectedPackage = ((AppEntry) view.installedApps.get(index)).packageName;
			Intent intent = new Intent("com.kk.locker.action_change_theme");
			intent.putExtra("package_name", selectedPackage);
			// The locker app learns the new theme through a broadcast carrying the package under
			// package_name; the grid then redraws with the new flags.
			view.context.sendBroadcast(intent);
			view.refreshAdapter();
		}
	}

	final void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void reload() {
		loadInstalledApps();
		refreshAdapter();
	}

	@Override
	protected final void release() {
		super.release();
		needsRefresh = false;
		adapter.release();
		installedApps.clear();
		positionsByLabel.clear();
	}
}
