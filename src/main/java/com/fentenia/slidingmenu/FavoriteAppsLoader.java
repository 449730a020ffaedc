/*
 * Reloads the favourite key list off the main thread and rebuilds the app list only when the keys
 * differ from the ones last shown. On the main thread it then resizes the pager, passes the new
 * apps to the favorites page and records those keys as shown.
 */
package com.fentenia.slidingmenu;

import android.os.AsyncTask;

import com.fentenia.slauncher.util.AppUtils;

final class FavoriteAppsLoader extends AsyncTask
{
  final FavoriteAppContainerView view;

  @Override
  protected final Object doInBackground(Object[] arrayOfObject)
  {
    view.loadFavoriteKeys();
    Boolean bUpdate = Boolean.valueOf(false);
    if (!view.favoriteKeys.equals(view.previousFavorites))
    {
      view.favoriteApps = AppUtils.loadApps(view.context, view.favoriteKeys);
      bUpdate = Boolean.valueOf(true);
    }
    return bUpdate;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Boolean bUpdate = (Boolean)paramObject;
    super.onPostExecute(bUpdate);
    if ((bUpdate.booleanValue()) &&
      (view.favoriteApps != null) && (view.favoritesPage != null))
    {
      // The flag is true only for five or more apps.
      view.updatePagerHeight(view.favoriteApps.size() > 4);
      view.favoritesPage.updateApps(view.favoriteApps, view.favoriteKeys);
      view.previousFavorites = view.favoriteKeys;
    }
  }

  FavoriteAppsLoader(FavoriteAppContainerView paramFavoriteAppContainerView)
  {
    this.view = paramFavoriteAppContainerView;
  }
}
