/*
 * Keeps the shortcut container's tab button in line with the pager: selected on page 1 and cleared
 * on any other page. Scroll callbacks are ignored.
 */
package com.fentenia.slidingmenu;

import android.support.v4.view.ViewPager;
import android.view.View;

final class ShortcutPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    ShortcutPageChangeListener(ShortcutContainerView shortcutcontainerview, View view)
    {
        owner = shortcutcontainerview;
        tabButton = view;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Swiping to the second page (index 1) selects the button; returning to index 0 clears it.
        if(i == 1)
        {
            tabButton.setSelected(true);
            return;
        } else
        {
            tabButton.setSelected(false);
            return;
        }
    }

    final ShortcutContainerView owner;
    private final View tabButton;
}
