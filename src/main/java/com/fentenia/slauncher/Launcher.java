package com.fentenia.slauncher;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.ComponentLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import android.view.WindowManager;
import com.fentenia.slauncher.desktop.FullscreenOverlay;
import android.content.Context;
import android.content.res.Resources;
import com.fentenia.slauncher.util.AppUtils;
import android.app.AlertDialog;
import com.fentenia.slauncher.util.DialogUtils;

/**
 * The home screen: the desktop pages and the hotseat, filled by the model.
 */
public final class Launcher extends Activity implements LauncherCallbacks, View.OnClickListener {
    public static Workspace workspace;
    /** How long a snap to a page takes before its follow-up runs. */
    static long snapDelay = 500L;
    /** The hotseat slots for cellX 0, 1, 3 and 4; cell 2 belongs to the all-apps button. */
    static final int[] HOTSEAT_SLOTS = {R.id.hotseat_left, R.id.hotseat_right, 0, R.id.hotseat_right_1, R.id.hotseat_right_2};

    DragLayer dragLayer;
    View appsCustomizeTabHost;
    Runnable firstDrawRunnable;
    boolean userPresent = true;
    final boolean[] sessionFlags = new boolean[1];
    final PendingAddInfo pendingItem = new PendingAddInfo();
    AppListCallback iconCache;
    private LauncherModel model;
    private boolean paused = true;
    private final ArrayList<Runnable> resumeTasks = new ArrayList<Runnable>();
    private ScreenStateReceiver screenStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance();
        model = app.getModel();
        iconCache = app.getIconCache();
        setContentView(R.layout.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        Workspace.launcher = this;
        HotseatTouchListener hotseatTouchListener = new HotseatTouchListener(this);
        for (int id : HOTSEAT_SLOTS) {
            if (id != 0) {
                View slot = findViewById(id);
                slot.setOnTouchListener(hotseatTouchListener);
                slot.setOnClickListener(this);
            }
        }
        firstDrawRunnable = new LauncherResumeTask(workspace);
        workspace.getViewTreeObserver().addOnDrawListener(new WorkspaceDrawListener(this));
        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter);
        registerThemeReceiver();
        model.initialize(this);
        model.startLoader(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        workspace.checkGrid();
        workspace.post(new LauncherResumeTask(workspace));
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(themeApplyReceiver);
        if (model.callbacks != null && model.callbacks.get() == this) {
            model.callbacks = null;
        }
        if (Workspace.launcher == this) {
            Workspace.launcher = null;
            workspace = null;
        }
    }

    /**
     * Home pressed while the launcher is in front: back to the first page, in its normal state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && hasWindowFocus()) {
            if (SettingsStore.isHomeButtonLockEnabled(this)) {
                lockScreen();
            }
            workspace.post(new WorkspaceSnapRunnable(this, 0, new WorkspaceStateRunnable(this, true)));
        }
    }

    @Override
    public void onBackPressed() {
    }

    public boolean post(Runnable runnable) {
        return workspace.post(runnable);
    }

    /**
     * Keeps the task for the next resume when the launcher is paused; true if it was kept.
     */
    private boolean waitUntilResume(Runnable task) {
        if (paused) {
            resumeTasks.add(task);
            return true;
        }
        return false;
    }

    void runResumeTasks() {
        ArrayList<Runnable> tasks = new ArrayList<Runnable>(resumeTasks);
        resumeTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Shows the loaded items: the pages first, then each desktop item in its cell and each hotseat
     * item in its slot.
     */
    void bindItems(final ArrayList apps, final ArrayList widgets, final ArrayList folders, final ArrayList shortcuts) {
        if (waitUntilResume(new AddItemsRunnable(this, apps, widgets, folders, shortcuts))) {
            return;
        }
        workspace.bindScreens(LauncherModel.workspaceScreens);
        for (Object object : shortcuts) {
            ItemInfo item = (ItemInfo) object;
            if (item instanceof ShortcutInfo2) {
                bindShortcut((ShortcutInfo2) item);
            }
        }
    }

    private void bindShortcut(ShortcutInfo2 info) {
        if (info.container == -101) {
            int slotId = info.cellX >= 0 && info.cellX < HOTSEAT_SLOTS.length ? HOTSEAT_SLOTS[info.cellX] : 0;
            if (slotId != 0) {
                BubbleTextView slot = (BubbleTextView) findViewById(slotId);
                slot.bindShortcut(info, iconCache);
                slot.setVisibility(View.VISIBLE);
            }
        } else if (info.container == -100) {
            CellLayout page = workspace.getPageForScreen(info.screen);
            BubbleTextView view = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, page, false);
            view.bindShortcut(info, iconCache);
            view.setOnClickListener(this);
            if (page != null) {
                page.addViewToCellLayout(view, info);
            }
        }
    }

    void finishBindingItems() {
        if (waitUntilResume(new FinishLoadRunnable(this))) {
            return;
        }
        workspace.requestLayout();
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo2) {
            ActivityHelper.startActivitySafely(this, new Intent(((ShortcutInfo2) tag).intent));
        }
    }

    /**
     * A pressed hotseat button dims until it is let go.
     */
    static void onHotseatTouch(Launcher launcher, View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
        }
    }

    void updateWorkspaceState(boolean animated) {
        workspace.state = WorkspaceState.NORMAL;
    }

    /**
     * After the user unlocks the screen, the desktop's icons are refreshed.
     */
    void onScreenStateChanged() {
        if (userPresent && workspace != null) {
            workspace.post(new WorkspaceRefreshRunnable(this));
        }
    }

    void exitAllApps() {
        appsCustomizeTabHost.setVisibility(View.GONE);
    }

    // ---- gestures: the menu key's long press (gesture 8), the screen lock, and what the gesture
    // actions ask of the launcher ----
    /** The system UI visibility that the gesture actions ask of the window (fullscreen or not). */
    public int systemUiFlags;

    /**
     * The menu key is tracked so that its long press comes to onKeyLongPress.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ComponentLauncher.handleGesture(8, this, this, workspace);
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Turns the screen off; this needs the device admin that the screen-off settings ask for.
     * Without it the screen only goes black (FullscreenOverlay).
     */
    public void lockScreen() {
        DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        if (policyManager.isAdminActive(new ComponentName(this, DeviceAdminHomeButtonReceiver.class))) {
            policyManager.lockNow();
        } else {
            showFullscreenOverlay();
        }
    }

    public void setFullscreen(boolean fullscreen) {
        ComponentLauncher.setFullscreen(this, fullscreen);
    }

    /**
     * The status bar must show before its panel can come down, so a fullscreen window leaves
     * fullscreen first.
     */
    public void prepareStatusBarExpand() {
        if (SettingsStore.isFullscreen(this)) {
            setFullscreen(false);
        }
    }

    /**
     * The panel is down: a fullscreen desktop takes fullscreen back for when the panel closes.
     */
    public void onStatusBarExpanded() {
        if (SettingsStore.isFullscreen(this)) {
            setFullscreen(true);
        }
    }

    // Minimal stand-in so this branch compiles; the drawer issue's showAppsCustomize replaces it.
    public void showAppsCustomize(boolean animated, TabType tab, boolean resetPage) {
    }

    private ThemeApplyReceiver themeApplyReceiver;

    /**
     * The theme store applies a theme through the broadcast com.kk.launcher.ACTION_APPLY_THEME.
     */
    private void registerThemeReceiver() {
        themeApplyReceiver = new ThemeApplyReceiver();
        registerReceiver(themeApplyReceiver, new IntentFilter("com.kk.launcher.ACTION_APPLY_THEME"));
    }

    /**
     * Applies an icon theme: stores its name and package, takes the icons from its pack for the
     * desktop, the hotseat and the all-apps list, and sets the pack's wallpaper where it names one
     * (string theme_wallpaper). "native" and this launcher's own package mean the apps' own icons.
     * Reads the pack on the calling thread, so not on the main one.
     */
    static void applyIconTheme(Context context, String pkg, String name) {
        SettingsStore.setIconThemeName(context, name);
        SettingsStore.setIconThemePackage(context, pkg);
        LauncherAppState.getInstance().setIconTheme(pkg);
        LauncherModel.loadAllApps(context);
        final Launcher launcher = Workspace.launcher;
        if (launcher != null) {
            launcher.post(new Runnable() {
                public void run() {
                    launcher.refreshThemeIcons();
                }
            });
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pkg);
            int stringId = res.getIdentifier("theme_wallpaper", "string", pkg);
            int drawableId = stringId > 0 ? res.getIdentifier(res.getString(stringId), "drawable", pkg) : 0;
            if (drawableId > 0) {
                AppUtils.setWallpaper(context, res, drawableId);
            }
        } catch (Exception e) {
            // "native", or a pack without a wallpaper
        }
    }

    /**
     * Gives the desktop and hotseat items their icons again from the icon cache, keeping the
     * items' own icons.
     */
    void refreshThemeIcons() {
        workspace.refresh(false);
        for (int id : HOTSEAT_SLOTS) {
            View slot = id != 0 ? findViewById(id) : null;
            if (slot != null && slot.getTag() instanceof ShortcutInfo2) {
                ShortcutInfo2 info = (ShortcutInfo2) slot.getTag();
                if (!info.customIcon) {
                    info.setIcon(null);
                }
                ((BubbleTextView) slot).bindShortcut(info, iconCache);
            }
        }
    }

    // ---- the settings screen ----
    /**
     * Asks the user to turn the unread notifier's notification access off in the system settings
     * (request 1004, when its box in the settings goes off).
     */
    public static void showRequestDialog(Activity activity, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notifier_off_title).setMessage(R.string.notifier_off_message)
                .setPositiveButton(R.string.notifier_off_settings, new RequestSettingsListener(activity, requestCode))
                .setNegativeButton(android.R.string.cancel, null);
        DialogUtils.showDialog(activity, builder);
    }

    // ---- the black overlay of a screen-off without device admin, the drawer order editor ----
    /**
     * Covers the screen with black, fullscreen and without the system bars, until a double tap or
     * 15 s.
     */
    void showFullscreenOverlay() {
        FullscreenOverlay overlay = new FullscreenOverlay(this);
        setFullscreen(true);
        getWindowManager().addView(overlay, new WindowManager.LayoutParams());
        overlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        overlay.scheduleRemoval();
    }

    /**
     * The overlay's 15 s are over; removing it, which follows, gives the window back, so the
     * launcher has nothing to change.
     */
    public void onOverlayTimeout() {
    }

    /**
     * The order editor lists the apps that the drawer shows: the hidden apps' packages are left
     * out.
     */
    public static void prepareAppList(Activity activity, ArrayList apps) {
        String hidden = SettingsStore.getString(activity, "pref_hidden_apps");
        List<String> packages = Arrays.asList(hidden == null ? new String[0] : hidden.split(";"));
        for (Iterator i = apps.iterator(); i.hasNext(); ) {
            if (packages.contains(((AppInfo) i.next()).componentName.getPackageName())) {
                i.remove();
            }
        }
    }
}
