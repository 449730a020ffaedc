package com.fentenia.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app or shortcut icon with its title below, as on the desktop and in the hotseat.
 */
public class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bindShortcut(ShortcutInfo2 info, AppListCallback iconCache) {
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapIconDrawable(info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
    }
}
