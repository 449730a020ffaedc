/*
 * Keeps the loaded desktop items, page ids and folders in static lists guarded by their own locks,
 * and keeps the app list in an AppListManager that is locked on itself. Loading, package
 * broadcasts and drawer tasks all run on one static loader thread, so they execute one after
 * another. Results reach the launcher only through runnables posted to the main-thread handler.
 * startLoader runs loadWorkspace, loadAllApps and loadFolders in that order, and the order matters
 * because loadWorkspace resets the page list that loadFolders appends to. The other static helpers
 * write single favorites rows through the provider and keep the in-memory lists in step.
 */
package com.fentenia.slauncher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Loads the desktop items from the provider and the installed apps from the package manager on a
 * worker thread, then binds them to the launcher on the main thread.
 */
public class LauncherModel extends BroadcastReceiver {
    /**
     * One thread serves all loading and package work; it is started in the static block so the
     * handler below can take its looper.
     */
    static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        workerThread.start();
    }
    static final Handler worker = new Handler(workerThread.getLooper());

    /** The desktop and hotseat items of the last load. */
    public static final ArrayList workspaceItems = new ArrayList();
    /** The ids of the desktop pages, in their order. */
    static final ArrayList<Long> workspaceScreens = new ArrayList<Long>();

    final LauncherAppState app;
    public final AppListManager allApps;
    /**
     * Weak so the model does not keep a destroyed launcher alive. initialize replaces it, and
     * startLoader compares against it to drop stale loads.
     */
    WeakReference callbacks;
    /**
     * Main-looper handler through which every bind runnable reaches the launcher.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    LauncherModel(LauncherAppState app, IconCache iconCache) {
        this.app = app;
        this.allApps = new AppListManager(iconCache, null);
    }

    void initialize(LauncherCallbacks launcher) {
        callbacks = new WeakReference(launcher);
    }

    /**
     * Loads on the worker thread, then posts the binding of the items and the apps.
     */
    void startLoader(final Launcher launcher) {
        // Posting means the load runs after any package task already queued on the loader thread.
        worker.post(new Runnable() {
            public void run() {
                Context context = launcher.getApplicationContext();
                loadWorkspace(context);
                final ArrayList apps = loadAllApps(context);
                // A snapshot taken now, so later reloads on this thread cannot change what the
                // bind runnables see.
                final ArrayList items = new ArrayList(workspaceItems);
                // If another launcher has called initialize since, or the reference was cleared,
                // nothing is bound, though the static lists have already been refreshed.
                if (callbacks == null || callbacks.get() != launcher) {
                    return;
                }
                // Must follow loadWorkspace, because it reads workspaceItems for folder contents
                // and loadWorkspace's reset would erase the pages it adds.
                HashMap loadedFolders = loadFolders(context);
                // The main looper runs these three in posting order, so the folder map is applied
                // first and the finish runnable comes last.
                handler.post(new ApplyMapRunnable(launcher, loadedFolders));
                handler.post(new AddItemsRunnable(launcher, apps, new ArrayList(), new ArrayList(), items));
                handler.post(new FinishLoadRunnable(launcher));
            }
        });
    }

    /**
     * Reads the pages and the items. A page that an item names but the screens table lacks is
     * added after the others; with no page at all, page 0 stands alone.
     */
    static void loadWorkspace(Context context) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<Long> screens = new ArrayList<Long>();
        // Pages come back sorted by screenRank, which fixes their order in workspaceScreens.
        Cursor c = resolver.query(LauncherProvider.getContentUri("workspaceScreens", false), null, null, null, "screenRank");
        if (c != null) {
            try {
                int idIndex = c.getColumnIndexOrThrow("_id");
                while (c.moveToNext()) {
                    screens.add(c.getLong(idIndex));
                }
            } finally {
                c.close();
            }
        }
        ArrayList items = new ArrayList();
        c = resolver.query(LauncherProvider.getContentUri("favorites", false), null, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ItemInfo item = loadItem(context, c);
                    if (item == null) {
                        continue;
                    }
                    // Only container -100 items can create pages. For example, screens [3, 1] and
                    // such an item on page 7 give [3, 1, 7]; an item in any other container adds
                    // nothing.
                    if (item.container == -100 && !screens.contains(item.screen)) {
                        screens.add(item.screen);
                    }
                    items.add(item);
                }
            } finally {
                c.close();
            }
        }
        if (screens.isEmpty()) {
            screens.add(0L);
        }
        // Both lists are replaced under the one workspaceItems lock, so a reader never sees the
        // items of one load with the pages of another.
        synchronized (workspaceItems) {
            workspaceItems.clear();
            workspaceItems.addAll(items);
            workspaceScreens.clear();
            workspaceScreens.addAll(screens);
        }
    }

    /**
     * One favorites row as an item, or null when the row can't be shown.
     */
    static ItemInfo loadItem(Context context, Cursor c) {
        // Only types 0 and 1 (shortcuts) and 4 and 5 (widgets) become items. Every other type,
        // folder rows included, is dropped here; loadFolders reads the folders.
        int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
        ItemInfo item;
        switch (itemType) {
            case 0:
            case 1:
                ShortcutInfo2 shortcut = new ShortcutInfo2();
                try {
                    // A missing or unparseable intent drops the whole row.
                    shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                } catch (Exception e) {
                    return null;
                }
                // A stored bitmap is used only for iconType 1 and only when it decodes; otherwise
                // no icon is set here.
                if (c.getInt(c.getColumnIndexOrThrow("iconType")) == 1) {
                    byte[] data = c.getBlob(c.getColumnIndexOrThrow("icon"));
                    Bitmap icon = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (icon != null) {
                        shortcut.setIcon(icon);
                        shortcut.customIcon = true;
                    }
                }
                item = shortcut;
                break;
            case 4:
            case 5:
                PendingItemInfo widget = new PendingItemInfo();
                widget.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                widget.customType = c.getInt(c.getColumnIndexOrThrow("customType"));
                item = widget;
                break;
            default:
                return null;
        }
        item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        item.itemType = itemType;
        item.title = c.getString(c.getColumnIndexOrThrow("title"));
        item.container = c.getLong(c.getColumnIndexOrThrow("container"));
        item.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
        item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        // A stored span of 0 or less becomes 1, so every item takes at least one cell.
        item.spanX = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanX")));
        item.spanY = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanY")));
        return item;
    }

    /**
     * Fills the all-apps list anew with every MAIN/LAUNCHER activity and returns a copy of it.
     */
    static ArrayList loadAllApps(Context context) {
        // Works on the singleton's model, since the method is static.
        LauncherAppState state = LauncherAppState.getInstance();
        AppListManager list = state.getModel().allApps;
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        // Clearing and refilling happen under the list's lock. A copy is returned so callers can
        // read it without holding that lock.
        synchronized (list) {
            list.apps.clear();
            for (ResolveInfo info : infos) {
                list.addApp(new AdItem(pm, info, state.getIconCache(), null));
            }
            list.addedApps.clear();
            return new ArrayList(list.apps);
        }
    }

    /** The container of the drawer's folders. */
    static final long CONTAINER_DRAWER = -102;
    /** Every folder by its id. */
    public static final HashMap folders = new HashMap();

    /** Runs the drawer's loader tasks on the loader thread. */
    static final Executor workerExecutor = new Executor() {
        // Tasks given here queue on the same single thread, behind any load already posted.
        public void execute(Runnable task) {
            worker.post(task);
        }
    };

    /**
     * An app was added, changed or removed: the model applies it on the loader thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package: data URI, the scheme-specific part is the package name.
        String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        // CHANGED and a replacing ADDED give 2, and a fresh ADDED gives 1. A non-replacing REMOVED
        // gives 3, while a replacing REMOVED is ignored because the replacing ADDED that reports
        // the update yields 2.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int op;
        if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
            op = 2;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            if (replacing) {
                return;
            }
            op = 3;
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            op = replacing ? 2 : 1;
        } else {
            return;
        }
        // The package work runs on the loader thread, after any load already queued there.
        worker.post(new PackageEventTask(this, op, new String[] {packageName}));
    }

    /**
     * Apps by title, in the order of the user's language.
     */
    public static Comparator getAppComparator() {
        // The collator follows the default locale and is built once per comparator, not once per
        // comparison.
        final Collator collator = Collator.getInstance();
        return new Comparator() {
            public int compare(Object a, Object b) {
                int order = collator.compare(String.valueOf(((ItemInfo) a).title).trim(), String.valueOf(((ItemInfo) b).title).trim());
                // Titles are trimmed first, so " Maps" and "Maps" tie. Ties fall back to the
                // component name, which needs both items to be AppInfo and gives equal titles a
                // fixed order.
                return order != 0 ? order : ((AppInfo) a).componentName.compareTo(((AppInfo) b).componentName);
            }
        };
    }

    DataSourceHolder getDataSource() {
        return new DataSourceHolder(app.getIconCache());
    }

    /**
     * Reads the folders, with the apps in them, by id.
     */
    static HashMap loadFolders(Context context) {
        HashMap loaded = new HashMap();
        // Folders are the itemType 2 rows, which loadItem skips.
        Cursor c = context.getContentResolver().query(LauncherProvider.getContentUri("favorites", false), null, "itemType=?",
                new String[] {"2"}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    FolderInfo folder = new FolderInfo();
                    folder.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                    folder.title = c.getString(c.getColumnIndexOrThrow("title"));
                    folder.container = c.getLong(c.getColumnIndexOrThrow("container"));
                    loadFolderPlace(folder, c);
                    loaded.put(folder.id, folder);
                }
            } finally {
                c.close();
            }
        }
        synchronized (workspaceItems) {
            for (Object item : workspaceItems) {
                // Items are matched by container id against the folder ids read above. Only
                // shortcuts go into a folder's contents; other kinds of item are left out.
                FolderInfo folder = (FolderInfo) loaded.get(((ItemInfo) item).container);
                if (folder != null && item instanceof ShortcutInfo2) {
                    folder.contents.add((ShortcutInfo2) item);
                }
            }
        }
        // The map is returned without being stored in folders.
        return loaded;
    }

    /**
     * Saves a new drawer folder holding the apps, and keeps it among the folders.
     */
    static FolderInfo addDrawerFolder(Context context, String title, List<AppInfo> apps) {
        FolderInfo folder = new FolderInfo();
        folder.title = title;
        folder.container = CONTAINER_DRAWER;
        ContentValues values = new ContentValues();
        // onAddToDatabase fills the columns first, so the title put afterwards wins over anything
        // it wrote for that key.
        folder.onAddToDatabase(values);
        values.put("title", title);
        // The folder row is inserted first because its id becomes each app's container.
        folder.id = insertItem(context, values);
        for (int i = 0; i < apps.size(); i++) {
            ShortcutInfo2 shortcut = new ShortcutInfo2();
            shortcut.itemType = 0;
            shortcut.title = apps.get(i).title;
            shortcut.intent = apps.get(i).intent;
            shortcut.container = folder.id;
            // cellX holds the app's position in the folder: three apps get cellX 0, 1 and 2.
            shortcut.cellX = i;
            values = new ContentValues();
            shortcut.onAddToDatabase(values);
            shortcut.id = insertItem(context, values);
            folder.contents.add(shortcut);
        }
        synchronized (folders) {
            // The folder enters the shared map only after all its rows are written.
            folders.put(folder.id, folder);
        }
        return folder;
    }

    private static long insertItem(Context context, ContentValues values) {
        Uri uri = context.getContentResolver().insert(LauncherProvider.getContentUri("favorites", true), values);
        // The new id is the last path segment of the returned URI; a null URI, from a failed
        // insert, gives -1.
        return uri != null ? ContentUris.parseId(uri) : -1;
    }

    /**
     * The desktop items (and apps in folders) that start the component.
     */
    ArrayList<ItemInfo> getItemsByComponent(ComponentName component) {
        ArrayList<ItemInfo> found = new ArrayList<ItemInfo>();
        // allItems returns a copy, so the scan holds no lock. Items whose intent names no explicit
        // component never match.
        for (Object item : allItems()) {
            Intent intent = ((ItemInfo) item).getIntent();
            if (intent != null && component.equals(intent.getComponent())) {
                found.add((ItemInfo) item);
            }
        }
        return found;
    }

    /**
     * The desktop items (and apps in folders) of the package.
     */
    ArrayList<ItemInfo> getItemsByPackage(String packageName) {
        ArrayList<ItemInfo> found = new ArrayList<ItemInfo>();
        for (Object item : allItems()) {
            if (item instanceof ShortcutInfo2 && packageName.equals(((ShortcutInfo2) item).getPackageName())) {
                found.add((ItemInfo) item);
            }
        }
        return found;
    }

    /**
     * Gathers desktop items and folder contents into a new list, each under its own lock. A
     * shortcut present in both is added once, as judged by contains.
     */
    private static ArrayList allItems() {
        ArrayList items = new ArrayList();
        synchronized (workspaceItems) {
            items.addAll(workspaceItems);
        }
        synchronized (folders) {
            for (Object folder : folders.values()) {
                for (ShortcutInfo2 shortcut : ((FolderInfo) folder).contents) {
                    if (!items.contains(shortcut)) {
                        items.add(shortcut);
                    }
                }
            }
        }
        return items;
    }

    static boolean isShortcut(ItemInfo item) {
        return item instanceof ShortcutInfo2 && (item.itemType == 0 || item.itemType == 1);
    }

    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        // The row URI carries notify=false, so observers are not told. The in-memory lists are
        // then updated by hand.
        context.getContentResolver().delete(LauncherProvider.getContentUri("favorites/" + item.id, false), null, null);
        synchronized (workspaceItems) {
            workspaceItems.remove(item);
        }
        synchronized (folders) {
            for (Object folder : folders.values()) {
                ((FolderInfo) folder).contents.remove(item);
            }
        }
    }

    static void updateShortcutInDatabase(Context context, ShortcutInfo2 shortcut) {
        ContentValues values = new ContentValues();
        shortcut.onAddToDatabase(values);
        // Written with notify=false, so observers are not told; the row is named by shortcut.id.
        context.getContentResolver().update(LauncherProvider.getContentUri("favorites/" + shortcut.id, false), values, null, null);
    }

    /**
     * Tags again the apps that the provider knows as games.
     */
    static void reloadGameApps(Context context) {
        // With no provider registered, no app is tagged.
        LauncherProvider provider = LauncherAppState.getProvider();
        AppListManager list = LauncherAppState.getInstance().getModel().allApps;
        synchronized (list) {
            for (Object app : list.apps) {
                // Tags are only added: an app already tagged "game" keeps the tag.
                if (provider != null && provider.isGamePackage(((AppInfo) app).componentName.getPackageName())) {
                    ((AppInfo) app).category = "game";
                }
            }
        }
    }

    /**
     * Binds newly installed apps to the drawer. workspaceApps are the ones meant for the desktop as
     * well (the games, when the drawer keeps them out); the desktop takes no new app by itself.
     */
    void addAndBindApps(Context context, ArrayList<AppInfo> workspaceApps, LauncherCallbacks callbacks, ArrayList<AppInfo> allAppsApps) {
        // Only a Launcher receives the update; the new apps reach the drawer through the
        // main-thread handler.
        if (callbacks instanceof Launcher) {
            handler.post(new ListPairUpdateRunnable((Launcher) callbacks, allAppsApps, new ArrayList(), true));
        }
    }

    // ---- drag and drop, desktop folders and widgets ----
    /**
     * A desktop folder's page and cell, and the icon the user gave it (iconType 2); its page shows
     * even when nothing else is on it.
     */
    private static void loadFolderPlace(FolderInfo folder, Cursor c) {
        folder.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
        folder.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        folder.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        byte[] data = c.getBlob(c.getColumnIndexOrThrow("icon"));
        // The icon is used only for iconType 2, and hasCustomIcon turns true only when the blob
        // decodes.
        if (c.getInt(c.getColumnIndexOrThrow("iconType")) == 2 && data != null) {
            folder.customIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
            folder.hasCustomIcon = folder.customIcon != null;
        }
        synchronized (workspaceItems) {
            // Runs after loadWorkspace in startLoader, so a desktop folder's page is appended to
            // the pages that load produced.
            if (folder.container == -100 && !workspaceScreens.contains(folder.screen)) {
                workspaceScreens.add(folder.screen);
            }
        }
    }

    static void updateItemInDatabase(Context context, ContentValues values, ItemInfo item) {
        context.getContentResolver().update(LauncherProvider.getContentUri("favorites/" + item.id, false), values, null, null);
    }

    /**
     * Saves where the item is now: its container, page, cell and span.
     */
    static void moveItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        // The values come from the item's current fields and are written with notify=false.
        item.onAddToDatabase(values);
        updateItemInDatabase(context, values, item);
    }

    /**
     * Saves a new item and gives it its row's id.
     */
    static void addItemToDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        item.id = insertItem(context, values);
        // Folders stay out of workspaceItems, matching the load, where folder rows never become
        // items.
        if (!(item instanceof FolderInfo)) {
            synchronized (workspaceItems) {
                workspaceItems.add(item);
            }
        }
    }

    /**
     * Deletes the folder's row and its apps' rows.
     */
    static void deleteFolder(Context context, FolderInfo folder) {
        // Iterates over a copy because deleteItemFromDatabase removes each shortcut from
        // folder.contents while the loop runs.
        for (ShortcutInfo2 shortcut : new ArrayList<ShortcutInfo2>(folder.contents)) {
            deleteItemFromDatabase(context, shortcut);
        }
        deleteItemFromDatabase(context, folder);
    }
}
