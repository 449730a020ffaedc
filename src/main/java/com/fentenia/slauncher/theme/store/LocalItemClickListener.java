/*
 * Routes taps on the local wallpaper grid. The entry with id 0 launches the image picker, and any
 * other entry opens the pager viewer at the tapped file. Both use request code 1, so the result
 * comes back through the hosting activity's onActivityResult.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LocalItemClickListener
  implements AdapterView.OnItemClickListener
{
  final WallpaperLocalView owner;
  
  LocalItemClickListener(WallpaperLocalView paramWallpaperLocalView)
  {
    this.owner = paramWallpaperLocalView;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Item id 0 opens the image picker.
    if (paramLong == 0L)
    {
      this.owner.pickImages();
    }
    else
    {
      Intent localIntent = new Intent(this.owner.activity, WallpaperViewPagerActivity.class);
      localIntent.putExtra("fileName", (String)paramView.getTag());
      this.owner.activity.startActivityForResult(localIntent, 1);
    }
  }
}
