/*
 * Turns the activity's icon names into list rows: a name starting with <> becomes a header row,
 * and the other names are resolved to drawable ids in the target package and grouped five to a
 * row. Ids are stored as decimal strings, and each icon row is drawn by an IconSingleListItemView.
 */
package com.fentenia.slauncher.desktop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentenia.slauncher.R;

import java.util.ArrayList;

public final class IconGridAdapter extends BaseAdapter {
    private ArrayList rows;
    final ChangeIconSelectActivity activity;
    protected LayoutInflater inflater;

    /**
     * Builds the rows at once from activity.iconNames and activity.resources, so the activity must
     * set both first.
     */
    public IconGridAdapter(final ChangeIconSelectActivity activity1, final Context context) {
        this.activity = activity1;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.buildRows();
    }

    private void buildRows() {
        if (this.rows == null) {
            this.rows = new ArrayList<ArrayList>();
        } else {
            this.rows.clear();
        }

        ArrayList list = new ArrayList();
        // For the names <>Clock, a, b, c, d, e, f, g, where all seven resolve, the rows are
        // [<>Clock], then five ids, then two ids.
        for (int i = 0; i < this.activity.iconNames.size(); ++i) {
            final String s = (String) this.activity.iconNames.get(i);
            if (isHeader(s)) {
                // A header first closes any partly filled icon row, so icons never span a header.
                if (list.size() > 0) {
                    this.rows.add(new ArrayList(list));
                    list.clear();
                }
                list.add(s);
                this.rows.add(new ArrayList(list));
                list.clear();
            } else {
                if (list.size() < 5) {
                    int identifier;
                    if (s != null) {
                        identifier = this.activity.resources.getIdentifier(s, "drawable", this.activity.packageName);
                    } else {
                        identifier = 0;
                    }
                    // Names that do not resolve to a drawable, giving 0, are skipped without
                    // taking a slot.
                    if (identifier > 0) {
                        list.add("" + identifier);
                        if (list.size() == 5) {
                            this.rows.add(new ArrayList(list));
                            list.clear();
                        }
                    }
                }
            }
        }

        // Flushes the last partial row.
        if (list.size() > 0) {
            this.rows.add(new ArrayList(list));
            list.clear();
        }
    }

    private static boolean isHeader(final String s) {
        return s != null && s.startsWith("<>");
    }

    @Override
    public final int getCount() {
        return this.rows.size();
    }

    @Override
    public final Object getItem(final int i) {
        return this.rows.get(i);
    }

    @Override
    public final long getItemId(final int i) {
        return i;
    }

    @Override
    public final View getView(final int i, final View view, final ViewGroup viewGroup) {
        final ArrayList list = (ArrayList) this.rows.get(i);
        View inflate;
        if (list.size() == 1 && isHeader((String) list.get(0))) {
            // Header rows reuse only a TextView and icon rows only a non-TextView, so a recycled
            // view always matches its row kind.
            if (view != null && view instanceof TextView) {
                inflate = view;
            } else {
                inflate = this.inflater.inflate(R.layout.activity_icon_select_item_title, null);
            }
            final TextView text = (TextView) inflate;
            // Drops the two-character <> prefix, so <>Clock shows as Clock.
            text.setText(((String) list.get(0)).substring(2));
        } else {
            if (view != null && !(view instanceof TextView)) {
                inflate = view;
            } else {
                inflate = this.inflater.inflate(R.layout.activity_icon_select_item, null);
            }
            final IconSingleListItemView view2 = (IconSingleListItemView) inflate;
            view2.setIcons(i, list, activity.packageName, activity.iconClickListener);
        }
        return inflate;
    }
}
