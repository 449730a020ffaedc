/*
 * Base layout for sidebar sections, giving them refresh and reset hooks that do nothing here and
 * that subclasses override as needed.
 */
package com.fentenia.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseContainer extends LinearLayout
{
    public BaseContainer(Context context)
    {
        super(context);
    }

    public BaseContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void refresh()
    {
    }

    public void reset()
    {
    }
}
