/*
 * Reacts to the sliding menu opening. When the activity's content fragment is a SidebarFragment,
 * it posts openSidebar() on the menu 500 ms later. It logs a launcherSidebarOpened event to Umeng
 * analytics in every case.
 */
package com.fentenia.slidingmenu;

import com.umeng.analytics.MobclickAgent;

import com.fentenia.slidingmenu.lib.OnOpenedListener;

final class SidebarOpenListener
    implements OnOpenedListener
{

    SidebarOpenListener(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    @Override
    public final void onOpened()
    {
        if(activity.contentFragment != null && (activity.contentFragment instanceof SidebarFragment))
            activity.getSlidingMenu().postDelayed(new SidebarOpenRunnable(this), 500L);
        MobclickAgent.onEvent(activity.getApplicationContext(), "launcherSidebarOpened");
    }

    final BaseActivity activity;
}
