/*
 * Supplies the rows of the font picker dialog, each showing a font's name drawn in that font with
 * a radio mark on the selected row. Typefaces preloaded by FontLoadTask are used when that list is
 * ready. Otherwise the row loads its typeface on the spot from the font's metadata. A position
 * indexes both fontEntries and typefaces, which the loader fills in the same order.
 */
package com.fentenia.slauncher.setting.sub;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.font.FontInfo;

final class FontListAdapter extends BaseAdapter {
    final FontListPreference preference;

    FontListAdapter(FontListPreference fontListPrf) {
        preference = fontListPrf;
    }

    @Override
    public final Object getItem(int position) {
        // The item handed out is the display name, not the FontInfo object.
        return this.getItemTitle(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they change whenever the font list is rebuilt.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView title = null;
        CheckedTextView radio = null;
        // A row is inflated and its title and radio views are looked up only on this path; title
        // stays null otherwise and the block below is skipped.
        if(null == convertView || !(convertView instanceof CheckedTextView)) {
            LayoutInflater inflater = LayoutInflater.from(preference.getContext());
            convertView = inflater.inflate(R.layout.font_preference_item, parent, false);
            title = (TextView)convertView.findViewById(R.id.title);
            radio = (CheckedTextView)convertView.findViewById(R.id.radiopart);
        }

        if(title != null) {
            title.setText(this.getItemTitle(position));

            boolean applied = false;
            // The typeface list is null or empty until the background load finishes, so the row
            // has to fall back to loading directly.
            if(null != preference.typefaces && !preference.typefaces.isEmpty() && preference.typefaces.size()!=0) {
                // Any exception here leaves applied false and falls through to direct loading, for
                // example an index past the end of a shorter typeface list.
                try {
                    title.setTypeface(((FontEntry) preference.typefaces.get(position)).typeface, ((FontEntry) preference.typefaces.get(position)).style);
                    applied = true;
                } catch (Exception e) {
                    // fall back to loading the typeface directly
                }
            }
            if(!applied) {
                // This path loads the typeface on the calling UI thread for this single row.
                FontInfo entry = (FontInfo) preference.fontEntries.get(position);
                Typeface typeface = FontHelper.loadTypeface(preference.getContext(), entry.source, entry.styleName, entry.path, entry.family, entry.packageName, preference.packageManager);
                if(typeface != null) {
                    title.setTypeface(typeface,FontHelper.parseStyle(entry.styleName));
                }
            }
            // The mark follows preference.selectedIndex, which is -1 when the stored value matches
            // no font, so no row is checked.
            radio.setChecked(preference.selectedIndex == position);


        }

        return convertView;
    }

    @Override
    public final int getCount() {
        // The row count comes from fontEntries alone, even while typefaces is still empty.
        return this.preference.fontEntries.size();
    }

    private CharSequence getItemTitle(int position) {
        return ((FontInfo)this.preference.fontEntries.get(position)).name;
    }
}
