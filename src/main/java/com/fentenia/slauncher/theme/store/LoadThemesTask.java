/*
 * Runs on a background thread and loads the installed theme list first, because the wallpaper
 * caching that follows iterates over that list.
 */
package com.fentenia.slauncher.theme.store;

final class LoadThemesTask
  implements Runnable
{
  final WallpaperLocalView owner;
  
  LoadThemesTask(WallpaperLocalView paramWallpaperLocalView)
  {
    this.owner = paramWallpaperLocalView;
  }
  
  @Override
  public final void run()
  {
    this.owner.loadThemes();
    this.owner.cacheThemeWallpapers();
  }
}
