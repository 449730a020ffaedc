package com.fentenia.slidingmenu.lib;

/**
 * Stand-in for the SlidingMenu library, which is not served: told when the menu has opened.
 */
public interface OnOpenedListener {
    void onOpened();
}
