/*
 * Supplies rows for the icon list preference dialog, each with an optional image, a title, an
 * optional summary and a radio mark on the selected index. The preference's entries, icons and
 * summaries are parallel arrays indexed by row position, and the row count comes from entries
 * alone.
 */
package com.fentenia.slauncher.setting.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.R;

final class IconListAdapter extends BaseAdapter {
    final IconListPreference preference;

    IconListAdapter(IconListPreference iconListPrf) {
        preference = iconListPrf;
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemTitle(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = null;
        TextView title = null;
        TextView summary = null;
        CheckedTextView radio = null;
        // Child views are looked up only when a row is inflated here; otherwise title stays null
        // and the row is returned unchanged.
        if(null == convertView || !(convertView instanceof CheckedTextView)) {
            LayoutInflater inflater = LayoutInflater.from(preference.getContext());
            convertView = inflater.inflate(R.layout.image_preference_item, parent, false);
            image = (ImageView)convertView.findViewById(R.id.image);
            title = (TextView)convertView.findViewById(R.id.title);
            summary = (TextView)convertView.findViewById(R.id.summary);
            radio = (CheckedTextView)convertView.findViewById(R.id.radiopart);
        }

        if(title != null) {
            CharSequence line = this.getItemTitle(position);
            // A null icons array hides the image on every row, while a null element only leaves
            // that row's image unset.
            if(null == preference.icons) {
                image.setVisibility(View.GONE);
            }else if(preference.icons[position] != null) {
                image.setBackgroundDrawable(preference.icons[position]);
            }

            title.setText(line);
            // A null summaries array hides the summary line on every row.
            if(null == preference.summaries) {
                summary.setVisibility(View.GONE);
            }else {
                summary.setText(preference.summaries[position]);
            }

            // Checked only for the row matching preference.selectedIndex.
            radio.setChecked(preference.selectedIndex == position);
        }
        return convertView;
    }

    @Override
    public final int getCount() {
        // When icons or summaries are set, they need at least as many elements as entries, or
        // indexing a later row throws.
        return this.preference.entries.length;
    }

    private CharSequence getItemTitle(int position) {
        return preference.entries[position];
    }
}
