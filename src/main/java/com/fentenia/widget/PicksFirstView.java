/*
 * A vertical layout with a ViewPager above a centered row holding one empty ImageView per top
 * item. The constructor builds a page per item with createPage, replaces the pager's scroller by
 * reflection, attaches the pages through ThemePagerAdapter, then jumps to startPage. It also calls
 * the page listener's onPageSelected itself, so the listener sees the start page even if the pager
 * reports no change. getCurrentItem and setCurrentItem let other classes step the pager.
 */
package com.fentenia.widget;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.ThemePagerAdapter;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The carousel at the head of the App Picks list: a page for each top pick, with a row of dots
 * under them that marks the page shown. ShowAllReceiver turns the pages.
 */
final class PicksFirstView extends LinearLayout {
	private final PicksShowAllActivity activity;
	private final ViewPager pager;
	ViewGroup indicatorContainer;

	PicksFirstView(PicksShowAllActivity activity, ViewGroup parent, ArrayList topItems, int startPage, int width, int height, int picksType) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		// AbsListView params, since this view is placed as a list row.
		setLayoutParams(new AbsListView.LayoutParams(width, height));
		pager = new ViewPager(activity);
		// Height 0 with weight 1 gives the pager all the height left after the dot row.
		addView(pager, new LinearLayout.LayoutParams(width, 0, 1));
		LinearLayout dots = new LinearLayout(activity);
		dots.setGravity(Gravity.CENTER);
		indicatorContainer = dots;
		addView(dots, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ArrayList pages = new ArrayList();
		for (int i = 0; i < topItems.size(); i++) {
			pages.add(createPage((PicksItem) topItems.get(i), parent));
			// One indicator per page, in the same order, so page i matches child i of the dot row.
			dots.addView(new ImageView(activity));
		}
		// The pages turn slowly: the pager's own scroller is replaced.
		try {
			// The field is private to ViewPager; if the lookup or the set fails, the exception is
			// swallowed and the default scroller stays.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(pager, new FixedDurationScroller(this, activity));
		} catch (Exception e) {
		}
		pager.setAdapter(new ThemePagerAdapter(null, pages));
		PicksFirstPageListener pageListener = new PicksFirstPageListener(this);
		pager.setOnPageChangeListener(pageListener);
		// false jumps to the page without animation.
		pager.setCurrentItem(startPage, false);
		pageListener.onPageSelected(startPage);
	}

	private View createPage(PicksItem item, ViewGroup parent) {
		// The parent is used only for layout params; the page is not attached here.
		View page = activity.inflater.inflate(R.layout.app_picks_item, parent, false);
		ImageView icon = (ImageView) page.findViewById(R.id.app_picks_item_image);
		// A stored icon file is decoded on this thread; otherwise FirstViewImageTask fetches the
		// URL, and an item with neither keeps the layout's default image.
		if (AppStorage.fileExists(item.iconPath)) {
			icon.setImageBitmap(BitmapUtils.decodeFile(item.iconPath));
		} else if (item.iconUrl != null) {
			FirstViewImageTask task = new FirstViewImageTask(this);
			task.setImageView(icon);
			// iconFlag is passed as the string "true" or "false".
			task.execute(item.iconUrl, item.packageName, String.valueOf(item.iconFlag));
		}
		((TextView) page.findViewById(R.id.app_picks_item_name)).setText(item.title);
		((TextView) page.findViewById(R.id.app_picks_item_des)).setText(item.description);
		// The item is kept as the page's tag, so a listener that gets the view can get the item
		// back.
		page.setTag(item);
		page.setOnClickListener(new ItemClickListener(activity.adapter));
		return page;
	}

	int getCurrentItem() {
		return pager.getCurrentItem();
	}

	void setCurrentItem(int item) {
		pager.setCurrentItem(item);
	}
}
