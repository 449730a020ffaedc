/*
 * Shows one row of up to five app icons taken from a list of ResolveInfo entries. The constructor
 * inflates the layout, sets click listeners, gets the launcher icon cache and fills the slots;
 * setApps swaps the list and fills them again. updateSlots first blanks every slot and makes it
 * unclickable, then fills the first five entries at most. Each icon comes from the icon cache,
 * then from the PackageManager, and falls back to the launcher icon. A click launches the activity
 * at that slot's index and logs an event.
 */
package com.fentenia.slidingmenu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentenia.slauncher.IconCache;
import com.fentenia.slauncher.LauncherAppState;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.EventLogger;

import java.util.ArrayList;

public final class RecentAppsRowView extends LinearLayout implements View.OnClickListener {

	private LinearLayout appSlot1, appSlot2, appSlot3, appSlot4, appSlot5;
	private ImageView iconView1, iconView2, iconView3, iconView4, iconView5;
	/**
	 * Raw list that is cast to ResolveInfo on each access; slot n shows and launches entry n-1,
	 * and entries past the fifth are ignored.
	 */
	private ArrayList apps;
	private Context context;
	private View rootView;
	IconCache iconCache;

	public RecentAppsRowView(Context context, ArrayList packages) {
		super(context);

		this.context = context;
		this.apps = packages;

		// find views
		rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sidebar_recents_app_card_row, this);
		appSlot1 = (LinearLayout) rootView.findViewById(R.id.recent_app_slot_one);
		appSlot2 = (LinearLayout) rootView.findViewById(R.id.recent_app_slot_two);
		appSlot3 = (LinearLayout) rootView.findViewById(R.id.recent_app_slot_three);
		appSlot4 = (LinearLayout) rootView.findViewById(R.id.recent_app_slot_four);
		appSlot5 = (LinearLayout) rootView.findViewById(R.id.recent_app_slot_five);
		iconView1 = (ImageView) rootView.findViewById(R.id.iconView1);
		iconView2 = (ImageView) rootView.findViewById(R.id.iconView2);
		iconView3 = (ImageView) rootView.findViewById(R.id.iconView3);
		iconView4 = (ImageView) rootView.findViewById(R.id.iconView4);
		iconView5 = (ImageView) rootView.findViewById(R.id.iconView5);

		// click listener
		appSlot5.setOnClickListener(this);
		appSlot4.setOnClickListener(this);
		appSlot3.setOnClickListener(this);
		appSlot2.setOnClickListener(this);
		appSlot1.setOnClickListener(this);

		// update slots
		iconCache = LauncherAppState.getInstance().getIconCache();
		// Listeners are set before this call, so the setClickable(false) calls in updateSlots are
		// not undone for empty slots.
		updateSlots();
	}

	public void setApps(ArrayList packages) {
		this.apps = packages;
		updateSlots();
	}

	private void updateSlots() {

		// Every slot is cleared first, so a shorter list set through setApps leaves no stale icons
		// or clickable slots behind.
		setIconBackground(iconView5, null);
		setIconBackground(iconView4, null);
		setIconBackground(iconView3, null);
		setIconBackground(iconView2, null);
		setIconBackground(iconView1, null);

		appSlot5.setClickable(false);
		appSlot4.setClickable(false);
		appSlot3.setClickable(false);
		appSlot2.setClickable(false);
		appSlot1.setClickable(false);

		Drawable icon;
		// With 3 apps max is 3, so the switch enters at case 3 and falls through to fill slots 3,
		// 2 and 1, while slots 4 and 5 stay blank. With 8 apps only the first five are shown, and
		// with 0 apps no case matches.
		int max = (apps.size() > 5 ? 5 : apps.size());

		// default drawable
		final Drawable errImg = getResources().getDrawable(R.drawable.ic_launcher);

		// show icons; each case falls through to fill the lower slots too
		switch (max) {

		case 5:
			appSlot5.setClickable(true);
			icon = loadIcon((ResolveInfo)apps.get(4));
			setIconOrFallback(iconView5, icon, errImg);

		case 4:
			appSlot4.setClickable(true);
			icon = loadIcon((ResolveInfo)apps.get(3));
			setIconOrFallback(iconView4, icon, errImg);

		case 3:
			appSlot3.setClickable(true);
			icon = loadIcon((ResolveInfo)apps.get(2));
			setIconOrFallback(iconView3, icon, errImg);

		case 2:
			appSlot2.setClickable(true);
			icon = loadIcon((ResolveInfo)apps.get(1));
			setIconOrFallback(iconView2, icon, errImg);

		case 1:
			appSlot1.setClickable(true);
			icon = loadIcon((ResolveInfo)apps.get(0));
			setIconOrFallback(iconView1, icon, errImg);
		}
	}


	private Drawable loadIcon(ResolveInfo info){
		// set icon
		if(info==null){
			return null;
		}else{
			Drawable icon=null;
			// Fetched again lazily in case the cache was not available when the constructor ran.
			if(iconCache==null){iconCache=LauncherAppState.getInstance().getIconCache();}
			icon=iconCache.getIcon(info);
			// On a cache miss the icon is loaded through the PackageManager; a failure there is
			// swallowed and leaves null, which later becomes the fallback.
			if(icon==null){
				PackageManager pm = context.getPackageManager();
				try {
					icon = info.loadIcon(pm);
				} catch (Exception ex) {}
			}
			return icon;
			
		}
	}
	private static void setIconOrFallback(ImageView iconView, Drawable icon, Drawable fallbackIcon) {

		if (iconView == null) {
			return;
		}

		try {
			if (icon != null) {
				// A recycled bitmap cannot be drawn, so the fallback is shown in its place; any
				// exception here also falls back.
				if (icon instanceof BitmapDrawable) {
					if (!((BitmapDrawable) icon).getBitmap().isRecycled()) {
						setIconBackground(iconView, icon);
					} else {
						setIconBackground(iconView, fallbackIcon);
					}
				} else {
					setIconBackground(iconView, icon);
				}
			} else {
				setIconBackground(iconView, fallbackIcon);
			}
		} catch (Exception ex) {
			setIconBackground(iconView, fallbackIcon);
		}
	}

	private static void setIconBackground(ImageView view, Drawable icon) {

		if (view == null) {
			return;
		}

		// Icons are set as the view's background, not its image, which is why passing null clears
		// a slot. setBackground only exists from API 16, so older devices use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(icon);
		} else {
			view.setBackgroundDrawable(icon);
		}
	}

	@Override
	public void onClick(View v) {

		// A failed launch, such as a null entry or a short list, is swallowed, and the event is
		// logged either way.
		if (v == appSlot1) {
			try {
				AppUtils.launchApp(context, ((ResolveInfo)apps.get(0)).activityInfo.packageName, ((ResolveInfo)apps.get(0)).activityInfo.name);
			} catch (Exception ex) {}
			EventLogger.logEvent("Sidebar", "Recent1 + Fav", "label");
		}
		if (v == appSlot2) {
			try {
				AppUtils.launchApp(context, ((ResolveInfo)apps.get(1)).activityInfo.packageName, ((ResolveInfo)apps.get(1)).activityInfo.name);
			} catch (Exception ex) {}
			EventLogger.logEvent("Sidebar", "Recent2 + Fav", "label");
		}
		if (v == appSlot3) {
			try {
				AppUtils.launchApp(context, ((ResolveInfo)apps.get(2)).activityInfo.packageName, ((ResolveInfo)apps.get(2)).activityInfo.name);
			} catch (Exception ex) {}
			EventLogger.logEvent("Sidebar", "Recent3 + Fav", "label");
		}
		if (v == appSlot4) {
			try {
				AppUtils.launchApp(context, ((ResolveInfo)apps.get(3)).activityInfo.packageName, ((ResolveInfo)apps.get(3)).activityInfo.name);
			} catch (Exception ex) {}
			EventLogger.logEvent("Sidebar", "Recent4 + Fav", "label");
		}
		if (v == appSlot5) {
			try {
				AppUtils.launchApp(context, ((ResolveInfo)apps.get(4)).activityInfo.packageName, ((ResolveInfo)apps.get(4)).activityInfo.name);
			} catch (Exception ex) {}
			EventLogger.logEvent("Sidebar", "Recent5 + Fav", "label");
		}
	}
}
