/*
 * Shows online wallpapers in a grid, filled from data loaded by ImageUtils.loadOnlineData and
 * parsed into a list. The list and adapter are built on the first onShow; after that needsReload
 * stays false, and reload refills the same list and notifies the adapter. Tapping an item opens
 * the pager viewer with the item's tag as serialized wallpaper data.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperOnLineView
  extends TabView
  implements AdapterView.OnItemClickListener
{
  private OnlineWallpaperAdapter adapter;
  private Context context;
  private GridView gridView;
  /**
   * True until the first onShow builds the adapter; release also sets it false, so a later onShow
   * does not rebuild.
   */
  private boolean needsReload = true;
  private List wallpapers;
  
  public WallpaperOnLineView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    inflateLayout();
  }
  
  public WallpaperOnLineView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    inflateLayout();
  }
  
  public WallpaperOnLineView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    inflateLayout();
  }
  
  private void inflateLayout()
  {
    LayoutInflater.from(this.context).inflate(R.layout.wallpaper_grid, this, true);
  }
  
  @Override
  public final void initView(Bundle paramBundle)
  {
    super.initView(paramBundle);
    this.gridView = ((GridView)findViewById(R.id.wallpaper_grid_view));
    this.gridView.setOnItemClickListener(this);
  }
  
  @Override
  public final void onShow()
  {
    super.onShow();
    if (this.needsReload)
    {
      // The previous adapter, if there is one, is recycled before a new adapter over the refilled
      // list replaces it.
      loadWallpapers();
      if (this.adapter != null) {
        this.adapter.recycle();
      }
      this.adapter = new OnlineWallpaperAdapter(this.context, this.wallpapers);
      this.gridView.setAdapter(this.adapter);
      this.needsReload = false;
    }
  }
  
  @Override
  public final void onHide()
  {
    super.onHide();
  }
  
  private void loadWallpapers()
  {
    if (this.wallpapers != null) {
      this.wallpapers.clear();
    } else {
      this.wallpapers = new ArrayList();
    }
    String str = ImageUtils.loadOnlineData(this.context);
    // Null or empty data leaves the list cleared, so the grid shows no items.
    if ((str != null) && (str.length() != 0)) {
      // The cleared list is filled, so an adapter built on it shows the new data.
      this.wallpapers.addAll(ImageUtils.parseWallpapers(str));
    }
  }
  
  @Override
  public final void release()
  {
    super.release();
    this.needsReload = false;
    this.wallpapers.clear();
    this.adapter.recycle();
  }
  
  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent(getContext(), WallpaperViewPagerActivity.class);
    // The tag must be Serializable; the viewer reads this extra back and casts it to
    // WallpaperData.
    localIntent.putExtra("wallpaper_data", (Serializable)paramView.getTag());
    ((Activity)getContext()).startActivityForResult(localIntent, 1);
  }
  
  @Override
  public final void reload()
  {
    // Unlike onShow, this never creates an adapter; before the first onShow only the list is
    // filled.
    loadWallpapers();
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }
}
