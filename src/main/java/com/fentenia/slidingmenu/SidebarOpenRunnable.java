/*
 * Calls openSidebar() on the activity's content fragment; the cast relies on SidebarOpenListener
 * having checked that it is a SidebarFragment before posting.
 */
package com.fentenia.slidingmenu;

final class SidebarOpenRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
    	((SidebarFragment)listener.activity.contentFragment).openSidebar();
    }

    SidebarOpenRunnable(SidebarOpenListener sidebaropenlistener)
    {
        listener = sidebaropenlistener;
    }

    final SidebarOpenListener listener;
}
