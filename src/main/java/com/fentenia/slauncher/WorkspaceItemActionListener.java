/*
 * Handles actions picked from an item's menu on the workspace. Each call first derives a package
 * name from the bound item (app, shortcut or pending add). It then dispatches on the action code
 * to open app details, remove the item, request uninstall, start resizing, open the editor, share
 * the app or open an item dialog. The tag is cast to a drag object, which the removal case uses to
 * classify the item and as a fallback item source.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.widget.OnActionListener;

final class WorkspaceItemActionListener implements OnActionListener {
    final Workspace workspace;
    private final ItemInfo info;
    private final View view;

    WorkspaceItemActionListener(Workspace workspace, ItemInfo info, View view) {
        this.workspace = workspace;
        this.info = info;
        this.view = view;
    }

    @Override
    public final void onAction(int action, View actionView, Object tag) {
        String packageName;
        // The cast runs for every action, so a tag that is not a DragObject throws
        // ClassCastException even for actions that never use it; a null tag passes the cast.
        DragObject dragObject = (DragObject) tag;
        // Any exception while reading the package name leaves packageName null. The details and
        // share cases then skip, while the uninstall case still schedules its follow-up.
        try {
            if ((this.info instanceof AppInfo)) {
                packageName = ((AppInfo) this.info).componentName.getPackageName();
            } else if ((this.info instanceof ShortcutInfo2)) {
                packageName = ((ShortcutInfo2) this.info).getPackageName();
            } else if ((this.info instanceof PendingAddInfo)) {
                packageName = ((PendingAddInfo) this.info).componentName.getPackageName();
            } else {
                // Folders and other item types have no package, so the package-based actions skip
                // them.
                packageName = null;
            }
        } catch (Exception e) {
            packageName = null;
        }

        switch (action) {
            case 101:
                // open the system app details page
                if (packageName != null) {
                    Launcher launcher = Workspace.launcher;
                    Intent intent = new Intent();
                    // API 9 and later use the standard details action with a package URI, such as
                    // package:com.example.app. Older versions address the settings component
                    // directly and pass the package in two extras.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", packageName, null));
                    } else {
                        intent.setAction("android.intent.action.VIEW");
                        ComponentName componentName = new ComponentName("com.android.settings",
                                "com.android.settings.InstalledAppDetails");
                        intent.setComponent(componentName);
                        intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
                        intent.putExtra("pkg", packageName);
                    }
                    // The launcher is started from outside a task stack here, so NEW_TASK gives
                    // the settings screen its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityHelper.startActivitySafely(launcher, intent);
                }
                break;
            case 102: {
                // remove the item from the workspace
                CellLayout cellLayout = this.workspace.getCellLayoutFor(actionView);
                if (cellLayout != null) {
                    cellLayout.removeView(actionView);
                }
                if ((actionView instanceof DropTargetView)) {
                    this.workspace.dragController.removeDropTarget((DropTargetView) actionView);
                }
                Launcher launcher = Workspace.launcher;
                ItemInfo info = this.info;
                // When no item is bound, the drag object's payload is used instead.
                if (info == null) {
                    info = (ItemInfo) dragObject.dragInfo;
                }
                // At most one branch runs. Shortcuts are deleted from the database. Folders are
                // removed from the launcher and deleted through the model. Widgets are removed
                // from the launcher and deleted, and their widget id is handed to a deleting
                // thread when a widget host exists. If no branch matches, nothing is deleted.
                if (DeleteDropTarget.isWorkspaceShortcut(dragObject)) {
                    LauncherModel.deleteItemFromDatabase(launcher, info);
                } else if (DeleteDropTarget.isWorkspaceFolder(dragObject)) {
                    FolderInfo folderInfo = (FolderInfo) info;
                    Launcher.removeFolder(folderInfo);
                    LauncherModel.deleteFolder(launcher, folderInfo);
                } else if (DeleteDropTarget.isWorkspaceWidget(dragObject)) {
                    launcher.removeAppWidget((PendingItemInfo) info);
                    LauncherModel.deleteItemFromDatabase(launcher, info);
                    PendingItemInfo widgetInfo = (PendingItemInfo) info;
                    WidgetHost appWidgetHost = launcher.getAppWidgetHost();
                    if (appWidgetHost != null) {
                        new AppWidgetDeleteThread(launcher, "deleteAppWidgetId", widgetInfo.appWidgetId)
                                .start();
                    }
                }
                break;
            }
            case 103:
                // ask the system to uninstall the package
                if (packageName != null) {
                    Launcher launcher2 = Workspace.launcher;
                    // ACTION_DELETE with a package URI asks the system uninstaller to confirm
                    // removal.
                    Uri uri = Uri.parse("package:" + packageName);
                    ActivityHelper.startActivitySafely(launcher2, new Intent(Intent.ACTION_DELETE, uri));
                }
                // The follow-up is posted 200 ms later whether or not an uninstall request was
                // sent, and it only acts on two specific package names.
                workspace.postDelayed(new UninstallKkTask(this, packageName), 200L);

                break;
            case 104:
                // Widget views and long-press layouts each get their own resize frame on the drag
                // layer, tied to the current drop layout; a view that is neither gets no frame.
                if ((actionView instanceof LauncherWidgetView)) {
                    DragLayer dragLayer = Workspace.launcher.getDragLayer();
                    LauncherWidgetView widgetView = (LauncherWidgetView) actionView;
                    CellLayout layout = this.workspace.getCurrentDropLayout();
                    dragLayer.addWidgetResizeFrame(widgetView, layout);
                }
                if ((actionView instanceof LongPressTouchLayout)) {
                    DragLayer dragLayer = Workspace.launcher.getDragLayer();
                    LongPressTouchLayout touch = (LongPressTouchLayout) actionView;
                    dragLayer.addLayoutResizeFrame(touch, this.workspace.getCurrentDropLayout());
                }
                break;
            case 105:
                // Item type 2 is treated as a folder and its editor receives an icon bitmap; every
                // other type opens the plain edit dialog.
                if (this.info.itemType == 2) {
                    Bitmap bitmap = null;
                    // A custom folder icon is passed as it is; otherwise the preview style chosen
                    // in settings supplies the bitmap.
                    if (((FolderInfo) this.info).hasCustomIcon) {
                        bitmap = ((FolderInfo) this.info).customIcon;
                    } else {
                        Drawable drawable = null;
                        // Styles 1 to 4 each map to their own drawable; any other value, including
                        // 0, falls back to the default style.
                        switch (SettingsStore.getFolderPreviewStyle(Workspace.launcher)) {
                            case 1:
                                drawable = Workspace.launcher.getResources().getDrawable(R.drawable.folder_preview_style_1);
                                break;
                            case 2:
                                drawable = Workspace.launcher.getResources().getDrawable(R.drawable.folder_preview_style_2);
                                break;
                            case 3:
                                drawable = Workspace.launcher.getResources().getDrawable(R.drawable.folder_preview_style_3);
                                break;
                            case 4:
                                drawable = Workspace.launcher.getResources().getDrawable(R.drawable.folder_preview_style_4);
                                break;
                            default:
                                drawable = Workspace.launcher.getResources().getDrawable(R.drawable.folder_preview_style_default);
                        }
                        if (drawable != null) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        }
                        ImageView imageView = (ImageView) this.view
                                .findViewById(R.id.icon);
                        Drawable iconDrawable = imageView.getDrawable();
                        if (iconDrawable != null) {
                            // draw the style background over the current icon
                            Bitmap iconBitmap = ((BitmapDrawable) iconDrawable)
                                    .getBitmap();
                            // The composite takes the icon's size and config, so a style bitmap
                            // larger than the icon is clipped at the right and bottom edges.
                            Bitmap newBubble = Bitmap.createBitmap(iconBitmap.getWidth(),
                                    iconBitmap.getHeight(), iconBitmap.getConfig());
                            Canvas canvas = new Canvas(newBubble);
                            Matrix matrix = new Matrix();
                            canvas.drawBitmap(iconBitmap, matrix, null);
                            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                            bitmap = newBubble;
                        }
                    }
                    // The editor opens only with a usable bitmap; with a null or recycled bitmap
                    // the folder case shows nothing.
                    if ((bitmap != null) && (!bitmap.isRecycled())) {
                        Workspace.launcher.createItemEditor(this.view, LauncherState.WORKSPACE).showEditDialogWithIcon(this.info, bitmap);
                    }
                } else {
                    Workspace.launcher.createItemEditor(this.view, LauncherState.WORKSPACE).showEditDialog(this.info);
                }
                break;
            case 106:
                // share the app via a text intent
                if (packageName != null) {
                    // The label is read only for apps and shortcuts, so a pending add is shared
                    // with a null label.
                    CharSequence label = null;
                    if ((this.info instanceof AppInfo)) {
                        label = ((AppInfo) this.info).title;
                    } else if ((this.info instanceof ShortcutInfo2)) {
                        label = ((ShortcutInfo2) this.info).title;
                    }
                    Launcher launcher3 = Workspace.launcher;

                    // The text intent is wrapped in a chooser, with the subject and body built
                    // from string resources; the body format receives the label first, then the
                    // package name.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT",
                            launcher3.getString(R.string.send_app));
                    shareIntent.putExtra("android.intent.extra.TEXT", String.format(
                            launcher3.getString(R.string.send_app_desc), label,
                            packageName));
                    ActivityHelper.startActivitySafely(
                            launcher3,
                            Intent.createChooser(shareIntent,
                                    launcher3.getString(R.string.send_app_chooser_title)));
                }
                break;
            case 107:
                // This action depends on AppUtils.hasKey for a key package. When that check fails,
                // an install prompt for that package is shown instead of the item dialog.
                boolean isPrem = AppUtils.hasKey(Workspace.launcher, "com.fentenia.slauncher.prokey","com.fentenia.slauncher.PREMIUN_KEY");
                if (!isPrem) {
                    AppUtils.showInstallPrompt(Workspace.launcher, "com.fentenia.slauncher.prokey");
                } else {
                    Workspace.launcher.createItemDialog(this.info).show();
                }
                break;
            // Unknown action codes are ignored.
            default:
                break;
        }
    }
}
