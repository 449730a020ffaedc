/*
 * A TextView that shows an icon above a title and keeps the bound item in its tag. bindShortcut
 * builds the icon from the icon cache and, for two container values, scales and fades it through
 * placeIcon using SettingsStore values; bindItem takes a ready drawable. updateIconAndTitle later
 * reads the tag to store an edited icon back into a ShortcutInfo2.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.BitmapUtils;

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

    void bindShortcut(ShortcutInfo2 info, IconCache iconCache) {
        Context context = getContext();
        Bitmap bitmap = info.getIcon(iconCache);
        Drawable icon = new BitmapIconDrawable(bitmap);
        // Containers -100 and -101 each get placeIcon with their own scale and transparency from
        // SettingsStore; any other container keeps the plain drawable built above.
        if (info.container == -100) {
            icon = placeIcon(context, bitmap, SettingsStore.getDesktopIconScale(context), SettingsStore.getFirstRatio(context));
        } else if (info.container == -101) {
            icon = placeIcon(context, bitmap, SettingsStore.getSecondScale(context), SettingsStore.getSecondRatio(context));
        }
        // Intrinsic bounds make the drawable's size come from its bitmap, placed above the text.
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        setText(info.title);
        // The tag is what updateIconAndTitle checks later to save an edited icon.
        setTag(info);
    }

    /**
     * An icon of the desktop, the dock or the drawer: scaled by the place's own size, then drawn at
     * the general icon size times it, with the place's transparency (0 to 1).
     */
    static Drawable placeIcon(Context context, Bitmap bitmap, float scale, float ratio) {
        // Example: ratio 0.25 gives alpha round(0.75 * 255) = 191; ratio 0 is fully opaque and
        // ratio 1 is invisible.
        int size = context.getResources().getDimensionPixelSize(R.dimen.default_app_icon_size);
        // The bitmap is scaled by the place's scale first, and the factor passed on is that scale
        // times the general icon scale, for example 0.8 * 1.25 = 1.0.
        Drawable icon = new BitmapIconDrawable(ActivityHelper.createIconBitmap(context, BitmapUtils.scale(bitmap, scale), size, scale * SettingsStore.getIconScale(context)));
        icon.setAlpha(Math.round((1 - ratio) * 255));
        return icon;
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
            // Only a ShortcutInfo2 tag keeps the new icon; for any other tag only what is shown
            // changes.
            if (getTag() instanceof ShortcutInfo2) {
                ((ShortcutInfo2) getTag()).setIcon(icon);
            }
            setCompoundDrawablesWithIntrinsicBounds(null, new BitmapIconDrawable(icon), null, null);
        }
        // The title is set even when no icon was given.
        setText(title);
    }
}
