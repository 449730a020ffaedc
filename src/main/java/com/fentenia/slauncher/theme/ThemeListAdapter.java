/*
 * Draws each ThemeItem of the picker as a row with its label and icon, inflating rows through the
 * inflater that ThemeChooser set up.
 */
package com.fentenia.slauncher.theme;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.R;

import java.util.List;

final class ThemeListAdapter extends ArrayAdapter
{
    private int layoutResId;

    public ThemeListAdapter(ThemeChooser themechooser, Context context, List list)
    {
        super(context, R.layout.theme_list_item, list);
        // Used by getView, which inflates through the owner's inflater rather than through the
        // superclass.
        layoutResId = R.layout.theme_list_item;
        owner = themechooser;
    }

    /**
     * Row views are reused. An icon that is not a BitmapDrawable is shown as it is; a bitmap icon
     * whose bitmap was recycled is cleared and the row shows no icon.
     */
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = owner.inflater.inflate(layoutResId, null, false);
        ThemeItem themeitem = (ThemeItem)getItem(i);
        ((TextView)view.findViewById(R.id.dialog_item_text)).setText(themeitem.getLabel());
        ImageView imageview = (ImageView)view.findViewById(R.id.theme_icon);
        // Clears any icon left by a reused row before this item's icon is checked.
        imageview.setImageDrawable(null);
        try
        {
            // If checking the icon fails, for example on a null bitmap, the row is returned with
            // its text and no icon, and the item keeps its icon.
            if(!(themeitem.getIcon() instanceof BitmapDrawable) || !((BitmapDrawable)themeitem.getIcon()).getBitmap().isRecycled())
            {
                imageview.setImageDrawable(themeitem.getIcon());
                return view;
            }
        }
        catch(Exception exception)
        {
            return view;
        }
        themeitem.clearIcon();
        return view;
    }

    final ThemeChooser owner;
}
