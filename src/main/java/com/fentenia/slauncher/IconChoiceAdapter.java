/*
 * Supplies the rows of the icon options list, one text label per choice, inflated with the
 * editor's inflater.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class IconChoiceAdapter extends ArrayAdapter<String> {
    final IconEditor owner;
    int layoutResId = R.layout.change_icon_options_item_layout;

    public IconChoiceAdapter(IconEditor owner, Context context, List<String> items) {
        super(context, R.layout.change_icon_options_item_layout, items);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; new rows are inflated from the option item layout, whose root
        // is cast to a TextView.
        if (convertView == null) {
            convertView = this.owner.inflater.inflate(this.layoutResId, null);
        }
        TextView textView = (TextView) convertView;
        if (textView != null) {
            textView.setText(getItem(position));
        }
        // MEASURED_STATE_MASK sets all alpha bits and no colour bits, so the text is drawn in
        // opaque black.
        textView.setTextColor(View.MEASURED_STATE_MASK);
        return convertView;
    }
}
