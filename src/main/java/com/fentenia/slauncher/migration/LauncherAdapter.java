/*
 * List adapter over LauncherListView's launchers list; each row is a single TextView showing the
 * launcher's icon on its left and its display name. The position doubles as the item id.
 */
package com.fentenia.slauncher.migration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentenia.slauncher.R;

final class LauncherAdapter extends BaseAdapter {
    final LauncherListView listView;

    private LauncherAdapter(LauncherListView listView2) {
        this.listView = listView2;
    }

    /**
     * The byte parameter only separates this package-visible constructor from the private one; its
     * value is ignored.
     */
    LauncherAdapter(LauncherListView listView2, byte b) {
        this(listView2);
    }

    public final int getCount() {
        return this.listView.launchers.size();
    }

    public final Object getItem(int position) {
        return this.listView.launchers.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in place; the root of R.layout.listitem must be a TextView,
        // since the row is cast to one directly.
        View v = convertView != null ? convertView : this.listView.inflater.inflate(R.layout.listitem, null);
        LauncherInfo launcher = (LauncherInfo) this.listView.launchers.get(position);
        TextView app = (TextView) v;
        app.setCompoundDrawablesWithIntrinsicBounds(launcher.loadIcon(this.listView.context), null, null, null);
        app.setText(launcher.getDisplayName());
        return v;
    }
}
