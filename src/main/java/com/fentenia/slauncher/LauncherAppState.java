/*
 * Holds one lazily built instance that owns the icon cache, the model built on that cache and the
 * device profile, plus static slots for the application context and the provider. The context must
 * be set before the first getInstance call, because the constructor reads it. The provider slot is
 * filled independently and may stay null until the provider starts. The icon-pack choice flows
 * from the settings into the icon cache through setIconTheme.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.view.ViewConfiguration;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.ThemeLoader;

/**
 * The launcher's process-wide state: the model, the icon cache and the grid profile. The
 * application gives it its context; the provider registers itself here when it starts.
 */
public class LauncherAppState {
    private static Context context;
    private static LauncherAppState instance;
    private static LauncherProvider provider;

    private final IconCache iconCache;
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
            // The constructor throws IllegalStateException while no context is set.
            // Synchronization keeps two threads from building two instances.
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
        iconCache = new IconCache(context);
        // The icon cache is built first because the model's app list takes it, and setIconTheme
        // below needs it too.
        model = new LauncherModel(this, iconCache);
        profile = new DeviceProfile(context);
        setIconTheme(SettingsStore.getThemePackage(context));
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public int getLongPressTimeout() {
        return ViewConfiguration.getLongPressTimeout();
    }

    /** The applied icon pack's map; empty when the apps show their own icons. */
    ThemeLoader themeIconKeys;

    /**
     * Loads the icon pack pkg for the icon cache; null, "native" and this launcher's own package
     * mean no pack, as does a pack that can't be read.
     */
    void setIconTheme(String pkg) {
        // Each call starts from a fresh loader, so icons from a previously applied pack never
        // linger.
        ThemeLoader theme = new ThemeLoader(true);
        if (pkg != null && !pkg.equals("native") && !pkg.equals(context.getPackageName())) {
            try {
                theme.load(context, pkg);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load swaps in a new loader rather than keeping one that may be half
                // filled.
                theme = new ThemeLoader(true);
            }
        }
        themeIconKeys = theme;
        iconCache.setTheme(theme);
    }

    /**
     * The model keeps the drawer's data too.
     */
    LauncherModel getDataManager() {
        return model;
    }
}
