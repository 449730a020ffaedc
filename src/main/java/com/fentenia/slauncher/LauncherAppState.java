package com.fentenia.slauncher;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * The launcher's process-wide state: the model, the icon cache and the grid profile. The
 * application gives it its context; the provider registers itself here when it starts.
 */
public class LauncherAppState {
    private static Context context;
    private static LauncherAppState instance;
    private static LauncherProvider provider;

    private final AppListCallback iconCache;
    private final LauncherModel model;
    final DeviceProfile profile;

    static void setApplicationContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized LauncherAppState getInstance() {
        if (instance == null) {
            instance = new LauncherAppState();
        }
        return instance;
    }

    static void setProvider(LauncherProvider launcherProvider) {
        provider = launcherProvider;
    }

    public static LauncherProvider getProvider() {
        return provider;
    }

    private LauncherAppState() {
        if (context == null) {
            throw new IllegalStateException("LauncherAppState used before LauncherApplication started");
        }
        iconCache = new AppListCallback(context);
        model = new LauncherModel(this, iconCache);
        profile = new DeviceProfile(context);
    }

    public LauncherModel getModel() {
        return model;
    }

    public AppListCallback getIconCache() {
        return iconCache;
    }

    public int getLongPressTimeout() {
        return ViewConfiguration.getLongPressTimeout();
    }

    /**
     * The model keeps the drawer's data too.
     */
    LauncherModel getDataManager() {
        return model;
    }
}
