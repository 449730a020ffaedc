/*
 * Serves ChooserTabPager's existing page views to the ViewPager instead of creating new ones. The
 * page count is the number of stored ids, so the order of itemIds sets the page order.
 */
package com.fentenia.slauncher.gesture;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * The chooser's pages are the lists already inside the pager, one for each tab; a page is found by
 * the view id that its tab was added with.
 */
final class TabPagerAdapter extends PagerAdapter
{
    final ChooserTabPager tabPager;

    TabPagerAdapter(final ChooserTabPager tabPager) {
        this.tabPager = tabPager;
    }

    @Override
    public final int getCount() {
        return this.tabPager.itemIds.size();
    }

    @Override
    public final Object instantiateItem(final View container, final int position) {
        // The view itself is the page key, and isViewFromObject matches it by identity. This gives
        // null if no view has that id.
        return this.tabPager.pager.findViewById(((Integer) this.tabPager.itemIds.get(position)).intValue());
    }

    /**
     * The page stays in the pager's layout.
     */
    @Override
    public final void destroyItem(final View container, final int position, final Object object) {
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
