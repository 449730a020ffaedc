/*
 * Handles the delete button of the dialog shown on a long press of a local wallpaper. It removes
 * the wallpaper and thumbnail files named by the pressed item's tag, reloads the owning view's
 * wallpaper list, refreshes its grid adapter and closes the dialog.
 */
package com.fentenia.slauncher.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentenia.slauncher.theme.store.util.ImageUtils;

final class DeleteClickListener
  implements DialogInterface.OnClickListener
{
  private final AlertDialog dialog;
  private final View itemView;
  final LocalItemLongClickListener parent;
  
  DeleteClickListener(LocalItemLongClickListener paramLocalItemLongClickListener, View paramView, AlertDialog paramAlertDialog)
  {
    this.parent = paramLocalItemLongClickListener;
    this.itemView = paramView;
    this.dialog = paramAlertDialog;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The tag is the shared base name for both files; only the extension differs, ".jpg" for the
    // wallpaper and ".png" for the thumbnail.
    String str = this.itemView.getTag().toString();
    ImageUtils.deleteWallpaper(str + ".jpg");
    ImageUtils.deleteThumbnail(str + ".png");
    this.parent.owner.wallpapers = ImageUtils.loadLocalWallpapers();
    this.parent.owner.adapter.notifyDataSetChanged();
    this.dialog.cancel();
  }
}
