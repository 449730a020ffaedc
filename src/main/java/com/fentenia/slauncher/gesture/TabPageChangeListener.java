/*
 * Keeps the tab views' selected state in step with the pager. On each page change it walks
 * ChooserTabPager's viewIndexMap of tab view to page index and selects only the view whose index
 * equals the new position.
 */
package com.fentenia.slauncher.gesture;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

/**
 * Marks the tab of the page that the pager shows as selected, and the others as not.
 */
final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final ChooserTabPager tabPager;

    TabPageChangeListener(final ChooserTabPager tabPager) {
        this.tabPager = tabPager;
    }

    @Override
    public final void onPageSelected(final int position) {
        final Iterator iterator = this.tabPager.viewIndexMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            ((View) entry.getKey()).setSelected(((Integer) entry.getValue()).intValue() == position);
        }
    }
}
