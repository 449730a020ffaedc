package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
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

    // ---- the icon editor ----
    /** Whether the icon carries its mark (none is set yet). */
    private boolean marked;

    boolean isMarked() {
        return marked;
    }

    void setMarked(boolean marked, Drawable mark) {
        this.marked = marked;
        invalidate();
    }

    /**
     * The icon (unless null) and title that the icon editor gave the app.
     */
    void updateIconAndTitle(Bitmap icon, String title) {
        if (icon != null) {
            if (getTag() instanceof ShortcutInfo2) {
                ((ShortcutInfo2) getTag()).setIcon(icon);
            }
            setCompoundDrawablesWithIntrinsicBounds(null, new BitmapIconDrawable(icon), null, null);
        }
        setText(title);
    }
}
