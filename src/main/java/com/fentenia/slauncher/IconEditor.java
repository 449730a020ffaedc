/*
 * Drives the dialog that renames an item and replaces its icon, then writes the result to the
 * launcher database, the icon store and the visible views. showEditDialogWithIcon builds the
 * dialog and wires up the listener classes, which read and write this object's package-private
 * fields. Tapping the preview opens showIconOptions. setIconFromUri and setIconFromBytes turn a
 * picked image into the preview through setPreviewBitmap. On save, applyEdit handles shortcuts and
 * apps, while SaveClickListener saves folders itself. iconChanged, customIcon, customTitle and
 * applyToAll carry the pending edit across a rebuild by reopenDialog.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentenia.slauncher.desktop.ChangeIconStore;
import com.fentenia.slauncher.util.BitmapUtils;
import com.fentenia.slauncher.util.DialogUtils;
import com.fentenia.slauncher.util.Slog;

import java.util.ArrayList;
import java.util.List;

public final class IconEditor {
    private IconCache iconCache;
    /**
     * Target file for a cropped pick. IconOptionsListener fills it in before starting the picker,
     * and setIconFromUri decodes it when called with a null Uri.
     */
    String cropOutputPath;
    /**
     * The open edit dialog, kept so that reopenDialog can dismiss and rebuild it.
     */
    AlertDialog dialog;
    /**
     * Name typed before going to the icon options. Together with a changed icon, it is put back
     * into the name field when the dialog is rebuilt.
     */
    String customTitle;
    /**
     * When true, applyEdit spreads the new icon and title to every desktop view with the same
     * intent and to the app list.
     */
    boolean applyToAll;
    LayoutInflater inflater;
    /**
     * Where the edit began. APPS_CUSTOMIZE hides the apply-to-all box and sends saves to the icon
     * store and the app list.
     */
    private LauncherState launchSource = LauncherState.WORKSPACE;
    Launcher launcher;
    /**
     * Name shown when the dialog was built; SaveClickListener compares the final text against it
     * to set titleChanged.
     */
    String originalTitle;
    /**
     * The clicked view. applyEdit rebinds it when it is a BubbleTextView, and SaveClickListener
     * casts it to FolderIcon.
     */
    View itemView;
    ItemInfo item;
    boolean titleChanged;
    ImageView iconView;
    /**
     * Set only by setPreviewBitmap; the cancel and save listeners leave it as it is.
     */
    boolean iconChanged;
    /**
     * The previewed replacement bitmap. It also stands in for a folder's center image when
     * showEditDialogWithIcon receives none.
     */
    Bitmap customIcon;

    /**
     * The inflater taken from the launcher's system service is the one IconChoiceAdapter uses to
     * build its option rows.
     */
    public IconEditor(Launcher launcher, View itemView, IconCache iconCache, LauncherState launchSource) {
        this.launcher = launcher;
        this.itemView = itemView;
        this.launchSource = launchSource;
        this.inflater = (LayoutInflater) this.launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconCache = iconCache;
    }

    /**
     * Same as passing no center bitmap, so a folder opens only when a usable customIcon is already
     * pending.
     */
    public final void showEditDialog(ItemInfo itemInfo) {
        showEditDialogWithIcon(itemInfo, null);
    }

    /**
     * Builds and shows the edit dialog for one item. A folder needs a center bitmap, either passed
     * in or taken from customIcon; without either, the method returns and no dialog appears.
     */
    public final void showEditDialogWithIcon(ItemInfo itemInfo, Bitmap centerBitmap) {
        if (itemInfo instanceof FolderInfo && centerBitmap == null) {
            if (customIcon == null || customIcon.isRecycled()) {
                return;
            }
            centerBitmap = customIcon;
        }
        this.item = itemInfo;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.launcher, R.style.ChangeIcon_CustomTheme_Dialog);
        builder.setTitle(R.string.change_icon_dialog_title);
        ViewGroup vg = (ViewGroup) LayoutInflater.from(builder.getContext()).inflate(R.layout.change_icon_dialog, null);
        EditText nameInput = (EditText) vg.findViewById(R.id.name_input);
        CheckBox applyToAllCheck = (CheckBox) vg.findViewById(R.id.apply_to_all);
        // The apply-to-all box is hidden when editing from the app list, for a folder with a
        // center image, and for a shortcut whose intent names no component. Because any folder
        // reaching this line has a non-null center bitmap, the box is hidden for every folder.
        if (this.launchSource == LauncherState.APPS_CUSTOMIZE) {
            applyToAllCheck.setVisibility(View.GONE);
        } else if ((itemInfo instanceof FolderInfo && centerBitmap != null) || ((itemInfo instanceof ShortcutInfo2) && itemInfo.getIntent().getComponent() == null)) {
            applyToAllCheck.setVisibility(View.GONE);
        }
        // The box starts from the pending applyToAll value, so a rebuilt dialog keeps the earlier
        // choice.
        applyToAllCheck.setChecked(this.applyToAll);
        applyToAllCheck.setOnCheckedChangeListener(new ApplyToAllListener(this));
        this.iconView = (ImageView) vg.findViewById(R.id.icon_preview);
        // Tapping the preview stores the typed name and opens the icon options.
        this.iconView.setOnClickListener(new TitleClickListener(this, nameInput));
        if (itemInfo instanceof ShortcutInfo2) {
            ShortcutInfo2 shortcut = (ShortcutInfo2) itemInfo;
            // The pending title and icon are shown only when all four hold: the icon changed, the
            // custom bitmap exists, it is not recycled, and a title was saved. Otherwise the
            // item's own title and icon are used.
            if (!this.iconChanged || this.customIcon == null || this.customIcon.isRecycled() || this.customTitle == null) {
                nameInput.setText(shortcut.title);
                this.iconView.setImageBitmap(shortcut.getIcon(this.iconCache));
            } else {
                nameInput.setText(this.customTitle);
                this.iconView.setImageBitmap(this.customIcon);
            }
        } else if (itemInfo instanceof AppInfo) {
            AppInfo app = (AppInfo) itemInfo;
            if (!this.iconChanged || this.customIcon == null || this.customIcon.isRecycled() || this.customTitle == null) {
                nameInput.setText(app.title);
                this.iconView.setImageBitmap(app.iconBitmap);
            } else {
                nameInput.setText(this.customTitle);
                this.iconView.setImageBitmap(this.customIcon);
            }
        } else if (itemInfo instanceof FolderInfo) {
            FolderInfo folder = (FolderInfo) itemInfo;
            // A recycled center bitmap is not shown, so the layout's default preview remains.
            if (!(centerBitmap == null || centerBitmap.isRecycled())) {
                this.iconView.setImageBitmap(centerBitmap);
            }
            nameInput.setText(folder.title);
        }
        builder.setNegativeButton(R.string.change_icon_dialog_cancel, new CancelClickListener(this));
        builder.setPositiveButton(R.string.change_icon_dialog_save, new SaveClickListener(this, nameInput));
        // Read after the name field is filled, so on a rebuild it holds the restored custom title
        // rather than the item's stored title.
        this.originalTitle = nameInput.getText().toString();
        builder.setView(vg);
        // A cancel without a button only reports the close; unlike the cancel button, it keeps
        // iconChanged, customIcon and customTitle.
        builder.setOnCancelListener(new EditDismissListener(this));
        this.dialog = builder.create();
        DialogUtils.showDialog(this.launcher, this.dialog);
    }

    /**
     * The order of the three labels must match the positions IconOptionsListener switches on: 0
     * default icon, 1 local image, 2 another theme.
     */
    public final void showIconOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.launcher, R.style.ChangeIcon_CustomTheme_Dialog);
        builder.setTitle(R.string.change_icon_options_dialog_title);
        List<String> options = new ArrayList<>(3);
        options.add(this.launcher.getString(R.string.change_icon_default_icon));
        options.add(this.launcher.getString(R.string.change_icon_choose_local_image));
        options.add(this.launcher.getString(R.string.change_icon_choose_other_themes));
        // No click listener is given to the builder; IconOptionsListener handles clicks because it
        // needs the dialog in order to dismiss it.
        builder.setAdapter(new IconChoiceAdapter(this, this.launcher, options), null);
        AlertDialog iconChoiceDialog = builder.create();
        DialogUtils.showDialog(this.launcher, iconChoiceDialog);
        // Attached after showDialog, once the dialog has built its list view.
        iconChoiceDialog.getListView().setOnItemClickListener(new IconOptionsListener(this, iconChoiceDialog));
    }

    /**
     * With a Uri, the file at its path is decoded at the default icon size and passed through
     * ActivityHelper.createIconBitmap; with null, the cropped file at cropOutputPath is decoded as
     * is. A failed decode shows an error toast and leaves the preview unchanged. A null from
     * prepareIcon also leaves the preview unchanged, but shows no toast.
     */
    public final void setIconFromUri(Uri uri) {
        Bitmap bitmap;
        if (uri != null) {
            Slog.log("change_icon", "change_icon_01");
            // getDimension returns pixels as a float and the cast truncates it, for example 47.9
            // becomes 47.
            int size = (int) this.launcher.getResources().getDimension(R.dimen.default_app_icon_size);
            bitmap = BitmapUtils.decodeFile(uri.getPath(), size, size);
            if (bitmap != null) {
                Slog.log("change_icon", "change_icon_02");
                bitmap = ActivityHelper.createIconBitmap(this.launcher, bitmap);
            } else {
                Slog.log("change_icon", "change_icon_03");
            }
        } else {
            Slog.log("change_icon", "change_icon_04");
            bitmap = BitmapUtils.decodeFile(this.cropOutputPath);
        }
        if (bitmap == null) {
            Slog.log("change_icon", "change_icon_05");
            Toast.makeText(this.launcher, R.string.change_icon_set_file_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap processedBitmap = BitmapUtils.prepareIcon(bitmap);
        if (processedBitmap != null) {
            setPreviewBitmap(processedBitmap);
        }
    }

    /**
     * Decodes the encoded image from the start of the whole array into the preview; data must not
     * be null, since its length is read.
     */
    public final void setIconFromBytes(byte[] data) {
        setPreviewBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    /**
     * Reverts a shortcut or folder by writing iconType 0 to its row. For a shortcut it also drops
     * the stored icon keyed by package and class, using empty strings when the intent names no
     * component. Other item types write nothing, yet the delayed process end below still runs.
     */
    void resetToDefaultIcon() {
        ContentValues values = new ContentValues();
        if (this.item instanceof ShortcutInfo2) {
            ComponentName component = this.item.getIntent().getComponent();
            String packageName = "";
            String className = "";
            // The row is written before the component check, so it is reset even for a shortcut
            // with no component.
            values.put("iconType", Integer.valueOf(0));
            LauncherModel.updateItemInDatabase(this.launcher, values, this.item);
            if (component != null) {
                packageName = component.getPackageName();
                className = component.getClassName();
            }
            ChangeIconStore.getInstance(this.launcher).removeIcon(packageName, className);
        } else if (this.item instanceof FolderInfo) {
            values.put("iconType", Integer.valueOf(0));
            LauncherModel.updateItemInDatabase(this.launcher, values, this.item);
        }
        // Ends the launcher process shortly after the reset
        new Handler().postDelayed(new KillProcessRunnable(this), 200L);
    }

    /**
     * Only the three editable item types take a preview; for them the bitmap becomes customIcon
     * and iconChanged turns on, which applyEdit and SaveClickListener read to decide what to save.
     */
    private void setPreviewBitmap(Bitmap icon) {
        if ((this.item instanceof ShortcutInfo2) || (this.item instanceof AppInfo) || (this.item instanceof FolderInfo)) {
            this.iconView.setImageBitmap(icon);
            this.iconChanged = true;
            this.customIcon = icon;
        }
    }

    /**
     * Does nothing without an item, or when the title, the icon and apply-to-all are all
     * unchanged. currentBitmap stays null unless the icon changed or apply-to-all is on, and it is
     * passed on as is below.
     */
    public final void applyEdit(String newTitle) {
        if (this.item != null && (this.titleChanged || this.iconChanged || this.applyToAll)) {
            Bitmap currentBitmap = null;
            if (this.item instanceof ShortcutInfo2) {
                if (this.iconChanged || this.applyToAll) {
                    ShortcutInfo2 shortcutInfo = (ShortcutInfo2) this.item;
                    // The preview is copied as a mutable ARGB_8888 bitmap so the shortcut holds
                    // its own copy; the cast requires the preview to hold a BitmapDrawable.
                    currentBitmap = ((BitmapDrawable) this.iconView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    shortcutInfo.setIcon(currentBitmap);
                }
                // The title, the database rows and the marking are updated only when the clicked
                // view is a BubbleTextView.
                if (this.itemView != null && (this.itemView instanceof BubbleTextView)) {
                    this.item.title = newTitle;
                    ((BubbleTextView) this.itemView).bindShortcut((ShortcutInfo2) this.item, null);
                    String packageName = ((ShortcutInfo2) this.item).getPackageName();
                    ShortcutInfo2 shortcut = (ShortcutInfo2) this.item;
                    String className = "";
                    if (!(shortcut.intent == null || shortcut.intent.getComponent() == null)) {
                        className = shortcut.intent.getComponent().getClassName();
                    }
                    // saveIconRef's result decides whether a title or icon change is written to
                    // the database when apply-to-all is off.
                    boolean shouldModifyAllTitle = ChangeIconStore.getInstance(this.launcher).saveIconRef(packageName, className, newTitle);
                    if (packageName.equals("") && className.equals("")) {
                        // Shortcuts into this launcher or to a phone number are always updated
                        Uri data = this.item.getIntent().getData();
                        boolean ownOrPhoneShortcut;
                        if (data != null) {
                            String scheme = data.getScheme();
                            String host = data.getHost();
                            ownOrPhoneShortcut = TextUtils.equals(scheme, this.launcher.getPackageName())
                                    || TextUtils.equals(host, this.launcher.getPackageName())
                                    || TextUtils.equals(scheme, "tel");
                        } else {
                            ownOrPhoneShortcut = false;
                        }
                        if (ownOrPhoneShortcut) {
                            shouldModifyAllTitle = true;
                        }
                    }
                    // Example: from the workspace, with title and icon both changed, apply-to-all
                    // off and saveIconRef true, values gets title, iconType 1 and the icon blob,
                    // and only this row is written. If saveIconRef returns false for a shortcut
                    // with a component and apply-to-all is off, values stays empty.
                    ContentValues values = new ContentValues();
                    if ((shouldModifyAllTitle && this.titleChanged) || this.applyToAll) {
                        values.put("title", newTitle);
                    }
                    if ((shouldModifyAllTitle && this.iconChanged) || this.applyToAll) {
                        BitmapDrawable drawable = (BitmapDrawable) this.iconView.getDrawable();
                        if (drawable != null) {
                            Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                            // A single-item edit stores the icon in this row as iconType 1.
                            // Apply-to-all, or a null blob, sets iconType 0 on every desktop view
                            // with the same intent instead. A view whose tag is not a
                            // ShortcutInfo2 throws and is skipped without stopping the loop.
                            // The icon goes into ChangeIconStore only for apply-to-all or when
                            // editing from the apps list.
                            if (this.applyToAll || this.launchSource == LauncherState.APPS_CUSTOMIZE) {
                                ChangeIconStore.saveIcon(bitmap, packageName, className);
                            }
                            byte[] iconBlob = ItemInfo.bitmapToBytes(bitmap);
                            if (!this.applyToAll && iconBlob != null) {
                                values.put("iconType", Integer.valueOf(1));
                                values.put("icon", iconBlob);
                            } else {
                                values.put("iconType", Integer.valueOf(0));
                                for (View view : Launcher.getDesktop().findViewsForIntent(this.item.getIntent())) {
                                    try {
                                        LauncherModel.updateItemInDatabase(this.launcher, values, (ShortcutInfo2) view.getTag());
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                    // This row is written even when values is empty; on the apply-to-all path it
                    // gets the same title and iconType 0 as the other views.
                    LauncherModel.updateItemInDatabase(this.launcher, values, this.item);
                    if (((BubbleTextView) this.itemView).isMarked()) {
                        ((BubbleTextView) this.itemView).setMarked(false, null);
                    }
                }
            } else if (this.item instanceof AppInfo) {
                if (this.iconChanged || this.applyToAll) {
                    currentBitmap = ((BitmapDrawable) this.iconView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                // Apps are not written as rows here; applyIconToComponent updates the icon store
                // and the desktop shortcuts that share the app's intent.
                applyIconToComponent(((AppInfo) this.item).componentName.getPackageName(), ((AppInfo) this.item).componentName.getClassName(), newTitle);
            }
            ComponentName component = this.item.getIntent().getComponent();
            // The icon cache and every matching desktop BubbleTextView are refreshed for any app
            // edit, but for shortcuts only with apply-to-all. For an app whose title alone
            // changed, currentBitmap is null here.
            if ((this.applyToAll && (this.item instanceof ShortcutInfo2)) || (this.item instanceof AppInfo)) {
                this.iconCache.updateIcon(component, currentBitmap, newTitle);
                for (View view : Launcher.getDesktop().findViewsForIntent(this.item.getIntent())) {
                    if (view != null && view instanceof BubbleTextView) {
                        ((BubbleTextView) view).updateIconAndTitle(currentBitmap, newTitle);
                    }
                }
            }
            // The app list is refreshed when the change is global or the edit started from it.
            if (this.applyToAll || this.launchSource == LauncherState.APPS_CUSTOMIZE) {
                this.launcher.getAppsView().updateAppIcon(component, currentBitmap, newTitle);
                this.launcher.refreshAppsView();
            }
        }
    }

    /**
     * Stores an app's new icon in ChangeIconStore under its package and class, and gives every
     * desktop shortcut with the same intent iconType 0. The title reaches only saveIconRef. When
     * package and class are both empty, the saveIconRef result is overridden to false, so only
     * apply-to-all leads to any write.
     */
    private void applyIconToComponent(String packageName, String className, String newTitle) {
        boolean shouldModifyAllTitle = ChangeIconStore.getInstance(this.launcher).saveIconRef(packageName, className, newTitle);
        if (packageName.equals("") && className.equals("")) {
            shouldModifyAllTitle = false;
        }
        ContentValues values = new ContentValues();
        if ((shouldModifyAllTitle && this.iconChanged) || this.applyToAll) {
            BitmapDrawable drawable = (BitmapDrawable) this.iconView.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                ChangeIconStore.saveIcon(bitmap, packageName, className);
                values.put("iconType", Integer.valueOf(0));
                for (View view : Launcher.getDesktop().findViewsForIntent(this.item.getIntent())) {
                    try {
                        // A view whose tag is not a ShortcutInfo2 fails the cast and is skipped,
                        // and the loop goes on.
                        LauncherModel.updateItemInDatabase(this.launcher, values, (ShortcutInfo2) view.getTag());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the dialog only while one is showing, so the preview and name pick up customIcon
     * and customTitle. A folder reuses customIcon as its center image; if customIcon is missing or
     * recycled, the old dialog is dismissed and none replaces it.
     */
    public final void reopenDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            DialogUtils.dismiss(this.dialog);
            this.dialog = null;
            showEditDialogWithIcon(this.item, null);
        }
    }
}
