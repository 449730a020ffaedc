/*
 * Grid adapter for locally stored wallpapers. Position 0 is a header cell, and each later position
 * shows a Picasso-loaded thumbnail of a file path from the local view's wallpapers list. Cell size
 * is derived from the screen width and the column-count resource, and each thumbnail view is
 * tagged with its file name without ".png".
 */
package com.fentenia.slauncher.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.squareup.picasso.Picasso;

import java.io.File;

final class LocalWallpaperAdapter extends BaseAdapter {
    final WallpaperLocalView localView;
    int columnCount = 0;
    int itemHeight = 0;
    int itemWidth = 0;

    LocalWallpaperAdapter(WallpaperLocalView paramWallpaperLocalView) {
        this.localView = paramWallpaperLocalView;
        this.columnCount = paramWallpaperLocalView.getContext().getResources()
                .getInteger(R.integer.wallpaper_grid_columns);
        // The screen width is shared among the columns after 1 + columnCount gaps of 10dp. At
        // 1080px, 3 columns and density 3.0 the width is (1080 - 40 * 3) / 3 = 320px, and the
        // height is 0.8 of that, 256px.
        this.itemWidth = ((int) ((DisplayInfo.widthPixels - (10 * (1 + this.columnCount)) * DisplayInfo.density)
                / this.columnCount));
        this.itemHeight = ((int) (0.8F * this.itemWidth));
    }

    public final int getCount() {
        // One extra position for the header.
        return 1 + this.localView.wallpapers.size();
    }

    public final Object getItem(int paramInt) {
        return Integer.valueOf(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = null;

        // The header cell is inflated afresh, so a recycled wallpaper cell never stands in for it.
        if (paramView == null || paramInt == 0) {

            localView = paramInt == 0 ? LayoutInflater.from(this.localView.activity).inflate(
                    R.layout.wallpaper_local_header, paramViewGroup, false) : LayoutInflater.from(this.localView.activity)
                    .inflate(R.layout.wallpaper_local_item, paramViewGroup, false);
            // Header and wallpaper cells both get the same fixed height.
            localView.getLayoutParams().height = this.itemHeight;
        } else {
            localView = paramView;
        }

        // A given view without the thumbnail image view fails to bind, so for wallpaper positions
        // a fresh item cell is inflated and bound in its place.
        if ((!bindThumbnail(localView, paramInt)) && (paramInt != 0)) {
            localView = LayoutInflater.from(this.localView.activity).inflate(R.layout.wallpaper_local_item,
                    paramViewGroup, false);
            localView.getLayoutParams().height = this.itemHeight;
            bindThumbnail(localView, paramInt);
        }
        return localView;
    }

    // Position 0 is the header; every other position shows wallpapers[position - 1].
    private boolean bindThumbnail(View paramView, int paramInt) {
        if (paramInt != 0) {
            ImageView thumbnail = (ImageView) paramView.findViewById(R.id.wallpaper_local_thumb);
            if (thumbnail != null) {
                Picasso.with(this.localView.activity)
                        .load(Uri.fromFile(new File((String) this.localView.wallpapers.get(paramInt - 1))))
                        .resize(this.itemWidth, this.itemHeight).centerCrop().placeholder(this.localView.background)
                        .into(thumbnail);
                // The tag is the bare name: "/sdcard/w/sunset.png" becomes "sunset". replace
                // removes every ".png" in the name.
                paramView.setTag(new File((String) this.localView.wallpapers.get(paramInt - 1)).getName()
                        .replace(".png", ""));
                return true;
            }
        }
        return false;
    }
}
