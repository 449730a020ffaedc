/*
 * Grid page for locker themes offered online: loadData empties the item list and runs a
 * LoadOnlineThemesTask on the thread pool, and the static helpers resetAdapter and notifyAdapter
 * rebuild or refresh the grid for a given view. The first onShow loads with status 1 and reload
 * with status 2, cancelling any running task first. Tapping a tile opens the store page for that
 * entry's package.
 */
package com.fentenia.slauncher.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerOnlineView extends TabView 
	implements AdapterView.OnItemClickListener {

	Context context;

	GridView gridView;
    ThemeAdapter adapter;

    List items;
    /**
     * Static flag read by LockerThemeTabActivity.selectTab to decide whether to show the wait
     * dialog; this class never sets it.
     */
    public static boolean loaded;

	int currentIndex = 0;
	/**
	 * Only the first onShow loads (status 1). reload loads with status 2. release clears the flag.
	 */
	private boolean needsLoad = true;
	ProgressDialog progressDialog;
	LoadOnlineThemesTask loadTask;

	public LockerOnlineView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflateLayout();
	}

	public LockerOnlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}

	public LockerOnlineView(Context context, ProgressDialog dialog) {
		super(context);
		this.context = context;
		inflateLayout();
		// Shared with the host activity, which shows it while the online list is not loaded.
		this.progressDialog = dialog;
	}

	private void inflateLayout() {
		LayoutInflater.from(context).inflate(R.layout.theme_locker_list, this, true);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		gridView = (GridView) findViewById(R.id.theme_list);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected final void onShow() {
		super.onShow();
		if (needsLoad) {
			loadData(1);
			needsLoad = false;
		}
	}

	@Override
	protected final void onHide() {
		super.onHide();
	}

	/**
	 * Releases the previous adapter before building a new one over the items list.
	 */
	static void resetAdapter(LockerOnlineView view) {
		if (view.adapter != null) {
			view.adapter.release();
		}
		view.adapter = new ThemeAdapter(view.context, view.items);
		view.gridView.setAdapter(view.adapter);
	}

	private void loadData(int status) {
		if (items != null) {
			items.clear();
		} else {
			items = new ArrayList();
		}
		loadTask = new LoadOnlineThemesTask(this);
		// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks rather than queueing it on
		// the serial executor.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  status);
	}

	static boolean isCurrentTheme(String packageName) {
		return TextUtils.equals(packageName, LockerInstalledView.selectedPackage);
	}

	/**
	 * Returns a new list of the packages that are not installed, in input order; null input gives
	 * null and an empty input gives an empty list.
	 */
	public static List filterUninstalled(Context context, List packages) {
		if (packages != null) {
			ArrayList uninstalledApps = new ArrayList();
			Iterator iterator = packages.iterator();
			while (iterator.hasNext()) {
				String pkg = (String) iterator.next();
				if (!AppUtils.isAppInstalled(context, pkg)) {
					uninstalledApps.add(pkg);
                }
			}
			return uninstalledApps;
		}
		return null;
	}

	@Override
	protected final void release() {
		super.release();
		// Clearing needsLoad stops a later onShow from starting another load.
		needsLoad = false;
		if (items != null) {
			items.clear();
		}
		if (adapter != null) {
			adapter.release();
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		AppEntry entry = (AppEntry) items.get(index);
		AppUtils.openStore(context, entry.packageName);
	}

	/**
	 * Reads the theme_ads raw resource as one trimmed string, using available() as the size for a
	 * single read and the default charset; returns null on an I/O error or when nothing is read.
	 */
	final String readResourceText() {
		InputStream inputStream = getResources().openRawResource(R.raw.theme_ads);
		String trim = null;
		try {
            byte[] bs = new byte[inputStream.available()];
            int readBytes = inputStream.read(bs);
            if (readBytes > 0)
            	trim = new String(bs, 0, readBytes).trim();
        } catch (IOException e) {
        	trim = null;	
        } finally {
        	try {
        		inputStream.close();
        	} catch (IOException e) {
        	}
        	
        }
		return trim;
	}

	static void notifyAdapter(LockerOnlineView view) {
		if (view.adapter != null) {
			view.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void reload() {
		// The old task is marked cancelled before the list is cleared for the new load.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
		loadData(2);
	}
}
