/*
 * Handles the save button by first working out whether the name changed. Shortcuts and apps are
 * then saved through IconEditor.applyEdit. Folders are saved here by updating the folder view, its
 * title and its database row. For every item type, applyToAll is then reset and the launcher is
 * told the dialog closed.
 */
package com.fentenia.slauncher;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

final class SaveClickListener implements DialogInterface.OnClickListener {
    final IconEditor owner;
    private final EditText text;

    SaveClickListener(IconEditor owner, EditText text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String title = this.text.getText().toString();
        // Exact string comparison, so even an added trailing space counts as a change.
        owner.titleChanged = !owner.originalTitle.equals(title);
        if (owner.item instanceof ShortcutInfo2 || owner.item instanceof AppInfo) {
            owner.applyEdit(title);
        } else if (owner.item instanceof FolderInfo) {
            // A folder with neither a title change nor an icon change writes nothing.
            if (owner.item != null && (owner.titleChanged || owner.iconChanged) && (owner.item instanceof FolderInfo)) {
                if (owner.iconChanged) {
                    // The preview is copied so the folder view gets its own mutable bitmap; the
                    // 10-pixel padding on each side insets it within the icon view.
                    Bitmap currentBitmap = ((BitmapDrawable) owner.iconView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    ImageView folderIcon = (ImageView) owner.itemView.findViewById(R.id.icon);
                    folderIcon.setPadding(10, 10, 10, 10);
                    folderIcon.setImageBitmap(currentBitmap);
                }
                if (owner.titleChanged) {
                    // The new name goes to the item, to the folder icon's label and to the
                    // folder's name view.
                    owner.item.title = title;
                    ((FolderIcon) owner.itemView).updateTitle(title);
                    ((FolderIcon) owner.itemView).folder.nameView.setText(title);
                }
                ContentValues values = new ContentValues();
                if (owner.titleChanged) {
                    values.put("title", title);
                }
                if (owner.iconChanged) {
                    BitmapDrawable drawable = (BitmapDrawable) owner.iconView.getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        byte[] iconBlob = ItemInfo.bitmapToBytes(bitmap);
                        // Apply-to-all, or a bitmap that cannot be encoded, clears the folder's
                        // custom-icon flag. Otherwise the row gets iconType 2 with the encoded
                        // blob, and the folder keeps the bitmap as its custom icon.
                        if (owner.applyToAll || iconBlob == null) {
                            values.put("iconType", "iconResource");
                            ((FolderInfo) owner.item).hasCustomIcon = false;
                        } else {
                            values.put("iconType", Integer.valueOf(2));
                            values.put("icon", iconBlob);
                            ((FolderInfo) owner.item).hasCustomIcon = true;
                            ((FolderInfo) owner.item).customIcon = bitmap;
                        }
                    }
                }
                LauncherModel.updateItemInDatabase(owner.launcher, values, owner.item);
            }
        }
        // Only applyToAll is reset here; iconChanged, customIcon and customTitle keep their values
        // on the editor.
        owner.applyToAll = false;
        owner.launcher.onEditDialogClosed();
    }
}
