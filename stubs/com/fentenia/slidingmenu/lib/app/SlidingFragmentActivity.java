package com.fentenia.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.fentenia.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library, which is not served: a FragmentActivity whose window holds
 * a SlidingMenu; setContentView fills the menu's above view, setBehindContentView its behind view.
 * Back closes an open menu.
 */
public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    /**
     * Only this overload fills the above view; setContentView(View) still replaces the whole
     * window here, unlike the library, where all overloads fill it.
     */
    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.getContent().removeAllViews();
        getLayoutInflater().inflate(layoutResID, slidingMenu.getContent());
    }

    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
