/*
 * Sets up the device state the launcher tests need, using Robolectric's shadow package manager and
 * the launcher's content provider, then starts the launcher and drives its loopers. Apps must be
 * installed and provider rows inserted before startLauncher is called, because the launcher loads
 * and binds its model while it is being set up and idled. idle pumps the model's worker looper and
 * the main looper in turn, so work passed between them runs to the end. find walks a view tree
 * depth-first so that assertions can reach views without ids.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device does for the launcher in tests: installs apps, holds the provider's rows and
 * starts the launcher as the home activity.
 */
public final class TestHost {
    /**
     * Registers the package and its activity with the shadow package manager and gives the
     * activity a MAIN/LAUNCHER filter, so a launcher-intent query finds it. The label goes into
     * both name and nonLocalizedLabel, so it shows without any string resources. The component is
     * packageName plus className exactly as passed, with no expansion of a leading dot.
     */
    public static void installApp(Context context, String packageName, String className, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.name = label;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = className;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        // The activity is exported so the launcher, running as another package, can resolve and
        // start it.
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, className), filter);
    }

    /**
     * Inserts a workspace screen row under an id the caller picks rather than one the provider
     * assigns. It returns that same id so the result can be passed straight to addShortcut as its
     * screen.
     */
    static long addScreen(Context context, long id, int rank) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("screenRank", rank);
        context.getContentResolver().insert(LauncherProvider.getContentUri("workspaceScreens", true), values);
        return id;
    }

    /**
     * Inserts a 1x1 favorites row whose intent, serialized with toUri(0), launches the given
     * component as a launcher icon would. container, screen and the cell position are stored
     * untouched, so the caller must pass values that match an existing screen row and a free cell.
     */
    static void addShortcut(Context context, String title, ComponentName component, long container, long screen, int cellX, int cellY) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component);
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("intent", intent.toUri(0));
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("itemType", 0);
        values.put("iconType", 0);
        context.getContentResolver().insert(LauncherProvider.getContentUri("favorites", true), values);
    }

    /**
     * Starts the launcher as the home activity and lets the model load and bind.
     */
    static Launcher startLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup runs create, start, postCreate, resume and visible in order. The model's load runs
        // on the worker thread and only finishes through the idle call that follows.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs the loader thread and the main thread until neither has work left: each may hand work
     * to the other.
     */
    static void idle() {
        // Order matters here. The worker is drained first so a load it started can post its bind
        // to the main thread. The main looper then runs that bind, and the worker is drained again
        // for anything the bind queued back. The loop repeats only while the main looper still has
        // due work, so the worker is always drained at least once after the last main-thread pass.
        do {
            shadowOf(LauncherModel.workerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(LauncherModel.workerThread.getLooper()).idle();
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Installs an icon-pack app whose activity answers the theme intent; a package named
     * com.example.iconpack gets the resources of target/test-pack.apk (built from src/test/pack).
     */
    static void installThemePack(Context context, String packageName, String label, Intent themeIntent) {
        // The activity is named packageName + ".Main", the same component that receives the extra
        // theme filter below.
        installApp(context, packageName, packageName + ".Main", label);
        // The filter copies the theme intent's action and every category, because an intent
        // resolves only to a filter that holds all of the intent's categories.
        IntentFilter filter = new IntentFilter(themeIntent.getAction());
        // getCategories returns null, not an empty set, when the intent has no categories.
        if (themeIntent.getCategories() != null) {
            for (String category : themeIntent.getCategories()) {
                filter.addCategory(category);
            }
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, packageName + ".Main"), filter);
        // The resources are stored under packageName, so the package manager returns them for
        // whatever package is installed through this method. They use this context's display
        // metrics and configuration, so density-dependent lookups match the test screen.
        AssetManager assets = new AssetManager();
        assets.addAssetPath("target/test-pack.apk");
        Resources own = context.getResources();
        ShadowPackageManager.resources.put(packageName, new Resources(assets, own.getDisplayMetrics(), own.getConfiguration()));
    }

    /** The first view of the type in the tree under view. */
    public static <T> T find(View view, Class<T> type) {
        // The view itself is checked first, so a root of the requested type is returned as is.
        // Children are then searched depth-first in index order, and null comes back only when
        // nothing in the whole subtree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
