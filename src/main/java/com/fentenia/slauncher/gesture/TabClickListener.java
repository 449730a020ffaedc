/*
 * Switches the pager to the tapped tab's page by looking the view up in
 * ChooserTabPager.viewIndexMap, which addTab fills.
 */
package com.fentenia.slauncher.gesture;

import android.view.View;

final class TabClickListener implements View.OnClickListener
{
    final ChooserTabPager tabPager;
    
    TabClickListener(final ChooserTabPager tabPager) {
        this.tabPager = tabPager;
    }
    
    public final void onClick(final View view) {
        this.tabPager.pager.setCurrentItem(((Integer) this.tabPager.viewIndexMap.get(view)).intValue());
    }
}
