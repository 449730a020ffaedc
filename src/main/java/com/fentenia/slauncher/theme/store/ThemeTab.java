/*
 * A horizontal strip of ThemeTabItem cells, each given a fixed width from resources. addTab
 * appends a cell, and selectTab highlights one by its index in add order.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fentenia.slauncher.R;

public class ThemeTab extends LinearLayout {

    private Context context;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public ThemeTab(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public final void addTab(int id, String title, View.OnClickListener listener) {
        ThemeTabItem tabItem = new ThemeTabItem(context, id, title);
        tabItem.setOnClickListener(listener);
        addView(tabItem, new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.theme_tab_item_width),
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * The position is the child index in add order, not the tab id. An out-of-range value leaves
     * every tab unselected.
     */
    public final void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == position) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

}
