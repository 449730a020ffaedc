package com.fentenia.slauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.theme.store.util.ImageUtils;

/**
 * Reloads the local list on each update: theme wallpapers imported, or a crop saved.
 */
final class ThemeUpdateReceiver
  extends BroadcastReceiver
{
  final WallpaperLocalView owner;
  
  ThemeUpdateReceiver(WallpaperLocalView paramWallpaperLocalView)
  {
    this.owner = paramWallpaperLocalView;
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.owner.wallpapers = ImageUtils.loadLocalWallpapers();
    this.owner.adapter.notifyDataSetChanged();
  }
}
