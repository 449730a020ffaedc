/*
 * Feeds the online wallpaper grid from a list of WallpaperData, read by position. Each getView
 * call binds a cell to its entry and starts a new WallpaperLoadTask for the thumbnail. Every task
 * started is remembered in loadTasks, so recycle can cancel them all at once when the grid goes
 * away.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.model.WallpaperData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Grid of online wallpapers: each cell is tagged with its WallpaperData and shows the thumbnail
 * that a WallpaperLoadTask fetches.
 */
final class OnlineWallpaperAdapter extends BaseAdapter {
    Context context;
    /**
     * A raw list held as passed in; the cast in getView requires that every element be a
     * WallpaperData.
     */
    private final List wallpapers;
    /**
     * Holds every task getView has started, including those for cells already scrolled away; only
     * recycle empties it.
     */
    private final List loadTasks = new ArrayList();

    OnlineWallpaperAdapter(Context context, List wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public final int getCount() {
        return wallpapers.size();
    }

    @Override
    public final Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell is reused as it is; only a null convertView inflates a new one.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wallpaper_online_item, parent, false);
        }
        WallpaperData data = (WallpaperData) wallpapers.get(position);
        view.setTag(data);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.wallpaper_thumb);
        // Clearing the old drawable keeps a reused cell from showing the previous entry's
        // thumbnail until the new one arrives.
        thumbnail.setImageDrawable(null);
        // The task gets this adapter and the cell's ImageView; the thumbnail URL is its only
        // argument.
        WallpaperLoadTask task = new WallpaperLoadTask(this);
        task.setTarget(thumbnail);
        task.execute(new String[]{data.thumbUrl});
        loadTasks.add(task);
        return view;
    }

    /**
     * Cancels the thumbnail loads still running, so none lands after the grid is gone.
     */
    final void recycle() {
        Iterator it = loadTasks.iterator();
        while (it.hasNext()) {
            ((WallpaperLoadTask) it.next()).cancel(true);
        }
        // The list is cleared after cancelling, so the adapter starts over with no tasks if
        // getView runs again.
        loadTasks.clear();
    }
}
