/*
 * Opens a delete confirmation dialog on a long press of any local grid item except the one with id
 * 0, the picker entry. It hands the pressed view and the dialog to a DeleteClickListener, which
 * does the removal.
 */
package com.fentenia.slauncher.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fentenia.slauncher.util.DialogUtils;

final class LocalItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final WallpaperLocalView owner;
  
  LocalItemLongClickListener(WallpaperLocalView paramWallpaperLocalView)
  {
    this.owner = paramWallpaperLocalView;
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (paramLong != 0L)
    {
      AlertDialog localAlertDialog = new AlertDialog.Builder(this.owner.activity).create();
      localAlertDialog.setTitle("deletewallpaper");
      localAlertDialog.setButton("delete", new DeleteClickListener(this, paramView, localAlertDialog));
      DialogUtils.showDialog(this.owner.activity, localAlertDialog);
    }
    // Returning true even for id 0 consumes the long press, so no ordinary click is fired after
    // it.
    return true;
  }
}
