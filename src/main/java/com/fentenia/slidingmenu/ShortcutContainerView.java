/*
 * Sidebar section with two swipeable pages, a QuickSettingsView at index 0 and a
 * BluetoothRotationView at index 1, plus a tab button. Taps on the button go to
 * PagerToggleListener. Page changes update the button's selected state through
 * ShortcutPageChangeListener. reset() unregisters the receivers of both pages.
 */
package com.fentenia.slidingmenu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.fentenia.slauncher.R;

import java.util.ArrayList;

public class ShortcutContainerView extends BaseContainer
{
    private Context context;
    ViewPager pager;
    QuickSettingsView shortcutsPage;
    BluetoothRotationView bluetoothRotationPage;
    private ArrayList pages;

    public ShortcutContainerView(Context context)
    {
        super(context);
        init(context);
    }

    public ShortcutContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
		this.context = context;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.launcher_sidebar_toggle_shortcut_container, this);
        pager = (ViewPager)findViewById(R.id.app_container_pager);
        final View tabButton = findViewById(R.id.shortcut_tab_button);
        tabButton.setOnClickListener(new PagerToggleListener(this));
        if(pages == null)
            pages = new ArrayList();
        pages.clear();
        shortcutsPage = new QuickSettingsView(this.context);
        bluetoothRotationPage = new BluetoothRotationView(this.context);
        pages = new ArrayList();
        // Page order matters: ShortcutPageChangeListener marks the tab button selected only for
        // index 1.
        pages.add(shortcutsPage);
        pages.add(bluetoothRotationPage);
        pager.setAdapter(new ViewListPagerAdapter(pages));
        pager.setOnPageChangeListener(new ShortcutPageChangeListener(this, tabButton));
    }

    /**
     * This class overrides only reset(); it has no refresh() counterpart.
     */
    @Override
    public final void reset()
    {
        shortcutsPage.unregisterReceivers();
        bluetoothRotationPage.unregisterReceivers();
    }
}
