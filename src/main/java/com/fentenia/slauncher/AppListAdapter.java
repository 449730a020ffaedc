/*
 * Flattens sections into ListView rows. Each non-empty section takes one header row plus
 * ceil(items/columns) rows of icons, and getCount, getPositionForSection, getItemViewType and
 * getView all walk the sections in order using that same count. Sections come from addSection or
 * addItem. setup must be called with the cell size and icon source before any row is drawn,
 * because SectionAdapter.getView reads dataSource. View type 0 is a header and view type 1 is a
 * row of icons.
 */
package com.fentenia.slauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list page's adapter: its sections, each a title row followed by rows of its items' icons.
 * Sections without items don't show.
 */
final class AppListAdapter extends BaseAdapter {
    private final Launcher launcher;
    private final ListView listView;
    /**
     * addItem keeps these in title order, but addSection appends at the end without sorting.
     */
    final ArrayList<AdapterBinding> sections = new ArrayList<AdapterBinding>();
    private int cellWidth;
    private int cellHeight;
    private final int columns;
    private DataSourceHolder dataSource;

    AppListAdapter(Launcher launcher, ListView listView) {
        this.launcher = launcher;
        this.listView = listView;
        // There is at least one column, so the row arithmetic never divides by zero.
        columns = Math.max(1, LauncherAppState.getInstance().profile.gridColumns);
    }

    void addSection(String title, ArrayList items) {
        sections.add(new AdapterBinding(this, title, new SectionAdapter(items)));
    }

    /**
     * Adds the app to the section with the key as title; a new section goes in the sections' order
     * of titles.
     */
    void addItem(String key, AppInfo app) {
        // Walks the titles until one equals the key or sorts after it. With sections "A" and "C",
        // key "B" stops at "C" and the new section goes in at index 1. This relies on the sections
        // already being in title order.
        int index = 0;
        for (; index < sections.size(); index++) {
            int order = sections.get(index).title.compareTo(key);
            if (order == 0) {
                ((SectionAdapter) sections.get(index).adapter).items.add(app);
                return;
            }
            if (order > 0) {
                break;
            }
        }
        ArrayList items = new ArrayList();
        items.add(app);
        sections.add(index, new AdapterBinding(this, key, new SectionAdapter(items)));
    }

    void setup(int cellWidth, int cellHeight, DataSourceHolder dataSource) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.dataSource = dataSource;
    }

    private int rowsOf(AdapterBinding section) {
        int count = section.adapter.getCount();
        // With 4 columns, 9 items give 1 + 3 = 4 rows and 8 items give 1 + 2 = 3. A section with
        // no items gives 0 rows, which hides it.
        return count == 0 ? 0 : 1 + (count + columns - 1) / columns;
    }

    public int getCount() {
        int count = 0;
        for (AdapterBinding section : sections) {
            count += rowsOf(section);
        }
        return count;
    }

    /**
     * The list position of the section's title row, or -1.
     */
    int getPositionForSection(String title) {
        int position = 0;
        for (AdapterBinding section : sections) {
            // An empty section has no rows, so its title is never matched and the result is -1.
            if (section.title.equals(title) && rowsOf(section) > 0) {
                return position;
            }
            position += rowsOf(section);
        }
        return -1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        for (AdapterBinding section : sections) {
            // Empty sections are skipped. Position 0 of a section with rows is its header; any
            // other position inside it is an icon row.
            if (position == 0 && rowsOf(section) > 0) {
                return 0;
            }
            if (position < rowsOf(section)) {
                return 1;
            }
            position -= rowsOf(section);
        }
        return 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        for (AdapterBinding section : sections) {
            int rows = rowsOf(section);
            // Steps past whole sections until position is the row index inside the section that
            // holds it.
            if (position >= rows) {
                position -= rows;
                continue;
            }
            if (position == 0) {
                // The recycled view is reused only when it is of the right kind.
                TextView header = convertView instanceof TextView ? (TextView) convertView
                        : (TextView) LayoutInflater.from(launcher).inflate(R.layout.applist_header, parent, false);
                header.setText(section.title);
                return header;
            }
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(launcher);
            // A recycled row still holds its old icons, so they are cleared first.
            row.removeAllViews();
            // Row 1 holds items 0 to columns-1, so with 4 columns row 3 starts at item 8. The last
            // row may hold fewer items.
            int first = (position - 1) * columns;
            for (int i = first; i < first + columns && i < section.adapter.getCount(); i++) {
                row.addView(section.adapter.getView(i, null, row), new LinearLayout.LayoutParams(cellWidth, cellHeight));
            }
            return row;
        }
        return null;
    }

    /**
     * The items of one section, each as an icon.
     */
    final class SectionAdapter extends BaseAdapter {
        final ArrayList items;

        SectionAdapter(ArrayList items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemInfo item = (ItemInfo) items.get(position);
            // A new icon is always inflated; the convertView is not reused.
            BubbleTextView icon = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.application, parent, false);
            icon.bindItem(item, dataSource.getIcon(launcher, item));
            icon.setOnClickListener(launcher);
            return icon;
        }
    }
}
