/*
 * Shows the activity's items list in the sorting grid and edits that list directly. ArrayAdapter
 * is given a null list, and getItem, insert, remove and getCount are overridden to read and change
 * activity.items instead. getView inflates the item layout only when no view is recycled. It then
 * fills in the title and icon and tags the view with its AppInfo. insertItem and removeItem do not
 * notify observers, so a caller calls notifyDataSetChanged afterwards, as GridItemMoveListener
 * does.
 */
package com.fentenia.draggablegridviewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.R;

import java.util.List;

// define a custom adapter extending ArrayAdapter
final class AppGridAdapter extends ArrayAdapter {

    final DraggableGridViewPagerTestActivity activity;

    private int itemLayout = R.layout.draggable_gridviewpager_item_layout;

    public AppGridAdapter(DraggableGridViewPagerTestActivity activity, Context context) {
        // The superclass's own list stays null; every overridden accessor below goes to
        // activity.items.
        super(context, R.layout.draggable_gridviewpager_item_layout, (List) null);
        this.activity = activity;
    }

    public final void insertItem(AppInfo appInfo, int position) {
        // Later items shift up by one; position must lie between 0 and size inclusive.
        activity.items.add(position, appInfo);
    }

    public final void removeItem(AppInfo appInfo) {
        // Removes the first element equal to appInfo and does nothing if none matches.
        activity.items.remove(appInfo);
    }

    public final AppInfo getAppInfo(int position) {
        return (AppInfo) activity.items.get(position);
    }

    // 因为这里没有数据集合，所以重写此方法
    @Override
    public final Object getItem(int i) {
        return getAppInfo(i);
    }

    @Override
    public final void insert(Object obj, int i) {
        insertItem((AppInfo) obj, i);
    }

    @Override
    public final void remove(Object obj) {
        removeItem((AppInfo) obj);
    }

    @Override
    public final int getCount() {
        // Reports an empty grid while the items list is still unset.
        return activity.items != null ? activity.items.size() : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(itemLayout, parent, false);
        }

        if (activity.items != null) {

            AppInfo appInfo = (AppInfo) activity.items.get(position);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
            TextView textView = (TextView) convertView.findViewById(R.id.title);
            textView.setText(appInfo.title);

            // A recycled bitmap can no longer be drawn, so the shared default icon is shown
            // instead.
            if (appInfo.iconBitmap != null && !appInfo.iconBitmap.isRecycled()) {
                imageView.setImageBitmap(appInfo.iconBitmap);
            } else {
                imageView.setImageDrawable(activity.defaultIcon);
            }

            // The view carries the AppInfo it currently displays.
            convertView.setTag(appInfo);
        }
        return convertView;
    }
}
