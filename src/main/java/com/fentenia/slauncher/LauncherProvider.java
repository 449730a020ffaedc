/*
 * Serves the two SQLite tables through content URIs, turning each URI into a table name and an
 * optional row filter with SqlArguments before touching the database. Writes notify observers of
 * the URI unless it carries notify=false, and query cursors watch the URI they were asked with. On
 * creation it opens the database helper and registers itself with LauncherAppState, so
 * isGamePackage can be reached without a resolver.
 */
package com.fentenia.slauncher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The launcher's own data: content://com.fentenia.slauncher.settings/favorites (the items) and
 * /workspaceScreens (the pages, by screenRank). A URI may name a row by id after the table, and
 * ?notify=false keeps observers from being told of the change.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.fentenia.slauncher.settings";
    static final String TABLE_FAVORITES = "favorites";
    static final String TABLE_WORKSPACE_SCREENS = "workspaceScreens";
    /** The items, the ad shortcuts among them. */
    static final Uri CONTENT_URI = getContentUri(TABLE_FAVORITES, true);

    private DatabaseHelper openHelper;

    static Uri getContentUri(String table, boolean notify) {
        // For example, getContentUri("favorites/5", false) names the favorites row with id 5 and
        // asks for no observer notification.
        return Uri.parse("content://" + AUTHORITY + "/" + table + "?notify=" + notify);
    }

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        // getProvider returns null until the system has created this provider and run this line.
        LauncherAppState.setProvider(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        SqlArguments args = new SqlArguments(uri, null, null);
        // A bare table URI gets the directory type. A URI naming a row id gets the item type,
        // since SqlArguments fills in the where clause for it.
        return (TextUtils.isEmpty(args.where) ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + args.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        Cursor result = qb.query(openHelper.getReadableDatabase(), projection, args.where, args.args, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        long rowId = openHelper.getWritableDatabase().insert(args.table, null, values);
        // A failed insert returns null, which insertItem turns into id -1, and it sends no
        // notification.
        if (rowId < 0) {
            return null;
        }
        // The query is dropped before the id is added: favorites?notify=true with new row 12
        // becomes favorites/12.
        Uri result = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rowId);
        sendNotify(uri);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().delete(args.table, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().update(args.table, values, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // A missing parameter counts as true; any value other than "true" suppresses the
        // notification.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // onCreate below already builds the version-2 schema, so onUpgrade only matters for
            // databases made at version 1.
            super(context, "launcher.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                    + " iconType INTEGER, iconPackage TEXT, iconResource TEXT, icon BLOB,"
                    + " appWidgetId INTEGER NOT NULL DEFAULT -1, customType INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE workspaceScreens (_id INTEGER PRIMARY KEY, screenRank INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                // widgets: an app widget's id, the launcher's own widget's type
                db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1");
                // Both columns get the same defaults that onCreate declares, so upgraded and new
                // databases end up alike.
                db.execSQL("ALTER TABLE favorites ADD COLUMN customType INTEGER NOT NULL DEFAULT 0");
            }
        }
    }

    /**
     * The table and where clause of a URI; a row id in the path becomes a parameter.
     */
    private static final class SqlArguments {
        final String table;
        final String where;
        final String[] args;

        SqlArguments(Uri uri, String where, String[] args) {
            // One segment is a table with the caller's filter. Two segments are a table and a row
            // id, allowed only with no caller filter, and anything else throws.
            if (uri.getPathSegments().size() == 1) {
                this.table = uri.getPathSegments().get(0);
                this.where = where;
                this.args = args;
            } else if (uri.getPathSegments().size() == 2 && TextUtils.isEmpty(where)) {
                this.table = uri.getPathSegments().get(0);
                this.where = "_id=?";
                this.args = new String[] {uri.getPathSegments().get(1)};
            } else {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            // The table name goes into SQL as it is, so only these two names are accepted.
            if (!TABLE_FAVORITES.equals(table) && !TABLE_WORKSPACE_SCREENS.equals(table)) {
                throw new IllegalArgumentException("Unknown table: " + table);
            }
        }
    }

    /**
     * Whether the installed package says it is a game.
     */
    boolean isGamePackage(String packageName) {
        // A package that is not installed counts as no game.
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
