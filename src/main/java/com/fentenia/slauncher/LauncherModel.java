package com.fentenia.slauncher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the desktop items from the provider and the installed apps from the package manager on a
 * worker thread, then binds them to the launcher on the main thread.
 */
public class LauncherModel {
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
    WeakReference callbacks;
    final Handler handler = new Handler(Looper.getMainLooper());

    LauncherModel(LauncherAppState app, AppListCallback iconCache) {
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
        worker.post(new Runnable() {
            public void run() {
                Context context = launcher.getApplicationContext();
                loadWorkspace(context);
                final ArrayList apps = loadAllApps(context);
                final ArrayList items = new ArrayList(workspaceItems);
                if (callbacks == null || callbacks.get() != launcher) {
                    return;
                }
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
        int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
        ItemInfo item;
        switch (itemType) {
            case 0:
            case 1:
                ShortcutInfo2 shortcut = new ShortcutInfo2();
                try {
                    shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                } catch (Exception e) {
                    return null;
                }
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
        item.spanX = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanX")));
        item.spanY = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanY")));
        return item;
    }

    /**
     * Fills the all-apps list anew with every MAIN/LAUNCHER activity and returns a copy of it.
     */
    static ArrayList loadAllApps(Context context) {
        LauncherAppState state = LauncherAppState.getInstance();
        AppListManager list = state.getModel().allApps;
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        synchronized (list) {
            list.apps.clear();
            for (ResolveInfo info : infos) {
                list.addApp(new AdItem(pm, info, state.getIconCache(), null));
            }
            list.addedApps.clear();
            return new ArrayList(list.apps);
        }
    }

    // ---- the drawer order editor ----
    /**
     * Apps by title, in the order of the user's language.
     */
    public static Comparator getAppComparator() {
        final Collator collator = Collator.getInstance();
        return new Comparator() {
            public int compare(Object a, Object b) {
                return collator.compare(String.valueOf(((ItemInfo) a).title).trim(), String.valueOf(((ItemInfo) b).title).trim());
            }
        };
    }
}
