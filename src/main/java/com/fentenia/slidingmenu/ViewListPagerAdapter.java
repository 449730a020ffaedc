/*
 * Pager adapter over a fixed list of ready-made views. Each page's key is the view itself: it is
 * added to the pager when instantiated and removed when destroyed, and no state is saved or
 * restored.
 */
package com.fentenia.slidingmenu;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter
{
  /**
   * The empty list set here is replaced by the constructor argument, which is kept by reference.
   */
  List pages = new ArrayList();

  public ViewListPagerAdapter(ArrayList pages)
  {
    this.pages = pages;
  }

  @Override
  public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    ((ViewPager)paramViewGroup).removeView((View)pages.get(paramInt));
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    // A plain identity check works because instantiateItem returns the page view itself as the
    // key.
    return paramView == paramObject;
  }

  @Override
  public final void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  @Override
  public final Parcelable saveState()
  {
    return null;
  }

  @Override
  public final void startUpdate(View paramView)
  {
  }

  @Override
  public final int getCount()
  {
    return pages.size();
  }

  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)pages.get(paramInt));
    return pages.get(paramInt);
  }
}
