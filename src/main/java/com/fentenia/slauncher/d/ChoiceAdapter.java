/*
 * Adapts the owning ChoiceDialog's item list into rows, each a title and a radio button that is
 * checked only for the dialog's selected index.
 */
package com.fentenia.slauncher.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentenia.slauncher.R;

final class ChoiceAdapter extends BaseAdapter {
    final ChoiceDialog dialog;

    private ChoiceAdapter(final ChoiceDialog dialog1) {
        this.dialog = dialog1;
    }

    /**
     * Only forwards to the private constructor; the byte is ignored.
     */
    ChoiceAdapter(final ChoiceDialog dialog1, final byte unused) {
        this(dialog1);
    }

    @Override
    public final int getCount() {
        return this.dialog.items.size();
    }

    @Override
    public final Object getItem(final int i) {
        return this.dialog.items.get(i);
    }

    @Override
    public final long getItemId(final int i) {
        return i;
    }

    @Override
    public final View getView(final int index, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when there is no view to reuse; a recycled row gets every field set
            // again below.
            view = ((LayoutInflater) dialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_linear_item_with_radio, null);
        }
        // Items are cast to String, so the list must hold strings.
        final String s = (String) dialog.items.get(index);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final RadioButton radio = (RadioButton) view.findViewById(R.id.radio);
        title.setText(s);
        radio.setChecked(index == dialog.selectedIndex);
        view.setOnClickListener(dialog.itemClickListener);
        // The position stored as the tag is what ChoiceClickListener reads to learn which row was
        // tapped.
        view.setTag(index);

        return view;
    }
}
