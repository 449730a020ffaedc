/*
 * Keeps a row of tab views and a ViewPager in step. Each addTab call inflates a tab, maps the tab
 * view to its page index in viewIndexMap, appends the page's view id to itemIds and tells the
 * pager adapter that the page count changed. TabClickListener reads the map to switch pages.
 * TabPagerAdapter and TabPageChangeListener are created in the constructor and given this
 * instance.
 */
package com.fentenia.slauncher.gesture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenia.slauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChooserTabPager {
    /**
     * Maps each tab view to its Integer page index; TabClickListener reads it.
     */
    Map viewIndexMap;
    /**
     * Page index to the id of the view shown on that page, in the order the tabs were added.
     */
    List itemIds;
    ViewGroup tabContainer;
    ViewPager pager;
    private View.OnClickListener tabClickListener;
    private PagerAdapter pagerAdapter;
    private Context context;

    public ChooserTabPager(final Context context, final ViewGroup tabContainer, final ViewPager pager) {
        this.viewIndexMap = new HashMap();
        this.itemIds = new ArrayList();
        this.tabClickListener = new TabClickListener(this);
        this.pagerAdapter = new TabPagerAdapter(this);
        this.context = context;
        this.tabContainer = tabContainer;
        this.pager = pager;
        // The adapter and page listener are attached before any tab exists, so the pager starts
        // with no pages.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    public final void addTab(final int titleRes, final int pageViewId) {
        final String string = this.context.getString(titleRes);
        final View tab = LayoutInflater.from(this.context).inflate(R.layout.gesture_chooser_tab, this.tabContainer, false);
        ((TextView) tab.findViewById(R.id.gesture_chooser_tab_title)).setText(string);
        tab.setOnClickListener(this.tabClickListener);
        // The new tab's index is the number of tabs already added, for example 0 for the first.
        final int size = this.itemIds.size();
        // Only the tab that matches the pager's current page starts selected; on a fresh pager
        // that is the first tab.
        tab.setSelected(this.pager.getCurrentItem() == size);
        this.viewIndexMap.put(tab, size);
        this.tabContainer.addView(tab);
        this.itemIds.add(pageViewId);
        this.pagerAdapter.notifyDataSetChanged();
    }
}
