/*
 * PagerAdapter over a fixed list of prebuilt page views for LockerThemeTabActivity. Each page
 * object is the View itself, added to the container on instantiate and removed on destroy, so
 * isViewFromObject is an identity check.
 */
package com.fentenia.slauncher.theme.store;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ThemePagerAdapter extends PagerAdapter {
    private List pages;
    final LockerThemeTabActivity activity;

    public ThemePagerAdapter(LockerThemeTabActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A page view must have no parent when added, or addView throws; destroyItem removing it
        // keeps that true.
        container.addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
