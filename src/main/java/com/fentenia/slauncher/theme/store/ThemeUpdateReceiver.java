package com.fentenia.slauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.theme.store.util.ImageUtils;

/**
 * One-shot receiver: on the first theme update it reloads the local list and unregisters itself.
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
    this.owner.activity.unregisterReceiver(this.owner.updateReceiver);
    // Nulling the field tells release not to unregister again.
    this.owner.updateReceiver = null;
  }
}
