/*
 * Copies a home-screen layout from another launcher's content provider into this launcher's
 * favorites and workspaceScreens tables. readFavorites loads cursor rows into the items list,
 * remapping ADW dock entries and dropping hotseat slot 2. readWorkspaceScreens loads the source
 * screen table; buildScreens can instead derive screens from the desktop items. writeTo then
 * replaces this launcher's rows with the collected ones. items and screens are per-instance state,
 * so the reads must run before writeTo on the same copier.
 */
package com.fentenia.slauncher.migration;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class LauncherDataCopier {
    /**
     * The URIs come in pairs on this launcher's settings provider that differ only in the notify
     * flag; writeTo deletes through the notify=true form and inserts each row through the
     * notify=false form.
     */
    public static final Uri favoritesNotifyUri = Uri.parse("content://com.fentenia.slauncher.settings/favorites?notify=true");
    public static final Uri favoritesUri = Uri.parse("content://com.fentenia.slauncher.settings/favorites?notify=false");
    public static final Uri workspaceScreensNotifyUri = Uri.parse("content://com.fentenia.slauncher.settings/workspaceScreens?notify=true");
    public static final Uri workspaceScreensUri = Uri.parse("content://com.fentenia.slauncher.settings/workspaceScreens?notify=false");
    /**
     * The same column names are used to read the source cursor and to write the target rows, so
     * both providers must share this favorites schema.
     */
    private String cellXColumn = "cellX";
    private String cellYColumn = "cellY";
    private String containerColumn = "container";
    private String hotseatRankColumn = "hotseatRank";
    private String iconColumn = "icon";
    private String iconPackageColumn = "iconPackage";
    private String iconResourceColumn = "iconResource";
    private String iconTypeColumn = "iconType";
    private String idColumn = "_id";
    private String intentColumn = "intent";
    /**
     * FavoriteItem rows filled by readFavorites and written by writeTo.
     */
    private List items = new ArrayList();
    private String itemTypeColumn = "itemType";
    /**
     * ScreenEntry rows filled by readWorkspaceScreens or buildScreens and written by writeTo.
     */
    private List screens = new ArrayList();
    private String screenColumn = "screen";
    private String spanXColumn = "spanX";
    private String spanYColumn = "spanY";
    private String titleColumn = "title";

    /**
     * A null cursor leaves items unchanged. A missing required column throws before the try, so
     * the exception reaches copyLayoutFrom, which then reports failure; only hotseatRank is
     * optional.
     */
    public final void readFavorites(Context context, Cursor cursor, LauncherInfo launcher) {
        if (cursor != null) {
            int idIdx = cursor.getColumnIndexOrThrow(this.idColumn);
            int intentIdx = cursor.getColumnIndexOrThrow(this.intentColumn);
            int titleIdx = cursor.getColumnIndexOrThrow(this.titleColumn);
            int iconTypeIdx = cursor.getColumnIndexOrThrow(this.iconTypeColumn);
            int iconIdx = cursor.getColumnIndexOrThrow(this.iconColumn);
            int iconPackageIdx = cursor.getColumnIndexOrThrow(this.iconPackageColumn);
            int iconResourceIdx = cursor.getColumnIndexOrThrow(this.iconResourceColumn);
            int containerIdx = cursor.getColumnIndexOrThrow(this.containerColumn);
            int itemTypeIdx = cursor.getColumnIndexOrThrow(this.itemTypeColumn);
            int screenIdx = cursor.getColumnIndexOrThrow(this.screenColumn);
            int cellXIdx = cursor.getColumnIndexOrThrow(this.cellXColumn);
            int cellYIdx = cursor.getColumnIndexOrThrow(this.cellYColumn);
            int spanXIdx = cursor.getColumnIndexOrThrow(this.spanXColumn);
            int spanYIdx = cursor.getColumnIndexOrThrow(this.spanYColumn);
            // getColumnIndex gives -1 when the source has no hotseatRank column, and the screen
            // column is then always used.
            int rankIdx = cursor.getColumnIndex(this.hotseatRankColumn);
            try {
                // Items from an earlier read are discarded, and the cursor is closed in finally on
                // every path past this point.
                this.items.clear();
                // An exception partway through is swallowed, so items keeps the rows read so far
                // and the copy still goes ahead.
                while (cursor.moveToNext()) {
                    FavoriteItem item = new FavoriteItem(this, (byte) 0);
                    item.cellX = cursor.getInt(cellXIdx);
                    item.cellY = cursor.getInt(cellYIdx);
                    item.container = cursor.getInt(containerIdx);
                    item.icon = cursor.getBlob(iconIdx);
                    item.iconPackage = cursor.getString(iconPackageIdx);
                    item.iconResource = cursor.getString(iconResourceIdx);
                    item.iconType = cursor.getInt(iconTypeIdx);
                    item.id = cursor.getLong(idIdx);
                    item.intent = cursor.getString(intentIdx);
                    // The type becomes 0 when the intent resolves to an activity installed here;
                    // otherwise the source type is kept.
                    item.itemType = resolveItemType(context, cursor.getInt(itemTypeIdx), item.intent);
                    item.spanX = cursor.getInt(spanXIdx);
                    item.spanY = cursor.getInt(spanYIdx);
                    item.title = cursor.getString(titleIdx);
                    // For hotseat rows (container -101) the hotseat rank, when the column exists,
                    // replaces screen as the position: a row with screen 7 and hotseatRank 2
                    // stores screen 2.
                    if (rankIdx == -1 || item.container != -101) {
                        item.screen = cursor.getInt(screenIdx);
                    } else {
                        item.screen = cursor.getInt(rankIdx);
                    }
                    // ADW dock items (container -200) are moved into container -101
                    if ((launcher instanceof AdwLauncherInfo) && item.container == -200) {
                        item.container = -101;
                        if (item.cellY == -1) {
                            item.cellY = 0;
                        }
                        item.cellX++;
                        if (item.cellX == 5) {
                            item.cellX = 0;
                        }
                        if (item.screen == -1 && item.cellX != -1) {
                            item.screen = item.cellX;
                        }
                    }
                    // Hotseat rows at cellX 2 are never copied, including an ADW dock item that
                    // started at cellX 1 and was shifted here above.
                    if (item.container != -101 || item.cellX != 2) {
                        this.items.add(item);
                    }
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns 0 only when the intent parses, names a component and resolves to an activity; a
     * parse error returns itemType.
     */
    private static int resolveItemType(Context ctx, int itemType, String intent) {
        try {
            Intent intentObj = Intent.parseUri(intent, 0);
            // An intent without an explicit component keeps its source type even when it would
            // resolve.
            if (intentObj.getComponent() != null && ctx.getPackageManager().queryIntentActivities(intentObj, 0).size() > 0) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemType;
    }

    /**
     * Clears screens and fills them from the _id and screenRank columns. A missing column throws
     * inside the try and is swallowed, leaving screens empty. Exceptions never leave this method,
     * so copyLayoutFrom falls back to buildScreens only when its query call throws.
     */
    public final void readWorkspaceScreens(Cursor cursor) {
        if (cursor != null) {
            try {
                this.screens.clear();
                int idIdx = cursor.getColumnIndexOrThrow("_id");
                int rankIdx = cursor.getColumnIndexOrThrow("screenRank");
                while (cursor.moveToNext()) {
                    ScreenEntry screen = new ScreenEntry(this, (byte) 0);
                    screen.screenId = cursor.getLong(idIdx);
                    screen.rank = cursor.getInt(rankIdx);
                    this.screens.add(screen);
                }
            } catch (Exception ex) {
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Replaces screens with one entry per distinct screen value among desktop items (container
     * -100), ranked by first appearance: items on screens 3, 1, 3 give entries (3, rank 0) and (1,
     * rank 1). With no items, screens is left unchanged.
     */
    public final void buildScreens() {
        if (this.items.size() > 0) {
            ArrayList screenIds = new ArrayList();
            this.screens.clear();
            for (FavoriteItem item : (List<FavoriteItem>) this.items) {
                if (item.container == -100 && !screenIds.contains(item.screen)) {
                    screenIds.add(Integer.valueOf(item.screen));
                }
            }
            int screenCount = screenIds.size();
            for (int i = 0; i < screenCount; i++) {
                int screenId = ((Integer) screenIds.get(i)).intValue();
                ScreenEntry screen = new ScreenEntry(this, (byte) 0);
                screen.screenId = screenId;
                screen.rank = i;
                this.screens.add(screen);
            }
        }
    }

    /**
     * Each non-empty list replaces its whole table: all rows are deleted, then one row is inserted
     * per entry; an empty list leaves that table untouched.
     */
    public final void writeTo(ContentResolver cr) {
        if (this.items.size() > 0) {
            cr.delete(favoritesNotifyUri, null, null);
            for (FavoriteItem item : (List<FavoriteItem>) this.items) {
                ContentValues cv = new ContentValues();
                // Source _id values are written unchanged rather than left for the provider to
                // assign.
                cv.put(item.copier.idColumn, Long.valueOf(item.id));
                cv.put(item.copier.itemTypeColumn, Integer.valueOf(item.itemType));
                cv.put(item.copier.containerColumn, Integer.valueOf(item.container));
                cv.put(item.copier.screenColumn, Integer.valueOf(item.screen));
                cv.put(item.copier.cellXColumn, Integer.valueOf(item.cellX));
                cv.put(item.copier.cellYColumn, Integer.valueOf(item.cellY));
                cv.put(item.copier.spanXColumn, Integer.valueOf(item.spanX));
                cv.put(item.copier.spanYColumn, Integer.valueOf(item.spanY));
                // A null title, intent, icon package or icon resource is left out of the values,
                // while the icon blob is put even when null.
                if (item.title != null) {
                    cv.put(item.copier.titleColumn, item.title);
                }
                if (item.intent != null) {
                    cv.put(item.copier.intentColumn, item.intent);
                }
                cv.put(item.copier.iconTypeColumn, Integer.valueOf(item.iconType));
                if (item.iconPackage != null) {
                    cv.put(item.copier.iconPackageColumn, item.iconPackage);
                }
                if (item.iconResource != null) {
                    cv.put(item.copier.iconResourceColumn, item.iconResource);
                }
                cv.put(item.copier.iconColumn, item.icon);
                cr.insert(favoritesUri, cv);
            }
        }
        if (this.screens.size() > 0) {
            cr.delete(workspaceScreensNotifyUri, null, null);
            for (ScreenEntry screen : (List<ScreenEntry>) this.screens) {
                ContentValues cv = new ContentValues();
                cv.put("_id", Long.valueOf(screen.screenId));
                cv.put("screenRank", Integer.valueOf(screen.rank));
                cr.insert(workspaceScreensUri, cv);
            }
        }
    }
}
