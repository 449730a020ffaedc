package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

    /**
     * Shows a drawer item: its icon above its title.
     */
    void bindItem(ItemInfo item, Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        setText(item.title);
        setTag(item);
    }
}
