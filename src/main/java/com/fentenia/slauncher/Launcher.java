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
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import java.util.HashMap;
import java.util.HashSet;
import android.view.ViewGroup;
import com.fentenia.slauncher.data.RecentTaskStore;
import com.fentenia.slidingmenu.BaseActivity;

/**
 * The home screen: the desktop pages and the hotseat, filled by the model.
 */
public final class Launcher extends BaseActivity implements LauncherCallbacks, View.OnClickListener {
    public static Workspace workspace;
    /** How long a snap to a page takes before its follow-up runs. */
    static long snapDelay = 500L;
    /** The hotseat slots for cellX 0, 1, 3 and 4; cell 2 belongs to the all-apps button. */
    static final int[] HOTSEAT_SLOTS = {R.id.hotseat_left, R.id.hotseat_right, 0, R.id.hotseat_right_1, R.id.hotseat_right_2};

    DragLayer dragLayer;
    AppsCustomizeTabHost appsCustomizeTabHost;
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
    public void onCreate(Bundle savedInstanceState) {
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
        setupDrawer();
        registerThemeReceiver();
        model.initialize(this);
        model.startLoader(this);
        startService(new Intent(this, com.fentenia.slauncher.service.PersistentService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        workspace.checkGrid();
        if (SettingsStore.takeChanged(this)) {
            appsCustomizeTabHost.pagedView.refresh();
        }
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
        unregisterReceiver(model);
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
            hideSearchView();
            showWorkspace(true, null);
            workspace.post(new WorkspaceSnapRunnable(this, 0, new WorkspaceStateRunnable(this, true)));
        }
    }

    @Override
    public void onBackPressed() {
        if (searchView.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            showWorkspace(true, null);
        }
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
        bindAllApps(apps);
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
            RecentTaskStore.getInstance(this).addTask(((ShortcutInfo2) tag).intent.getComponent());
        } else if (tag instanceof AppInfo) {
            ActivityHelper.startActivitySafely(this, new Intent(((AppInfo) tag).intent));
            AppsCustomizePagedView.countLaunch(this, ((AppInfo) tag).componentName);
        } else if (v == allAppsIndicator) {
            showAppsCustomize(true, TabType.Applications, false);
        } else if (v == desktopSearch) {
            showSearchView();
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
        showWorkspace(false, null);
    }

    // The drawer, the app search and package changes.

    /** The drawer's show or hide animation under way. */
    AnimatorSet stateAnimation;
    AllAppsButton allAppsIndicator;
    private AppsSearchView searchView;
    private View desktopSearch;

    private void setupDrawer() {
        appsCustomizeTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        allAppsIndicator = (AllAppsButton) findViewById(R.id.all_apps_button);
        allAppsIndicator.setOnClickListener(this);
        searchView = (AppsSearchView) findViewById(R.id.search_view);
        desktopSearch = findViewById(R.id.desktop_search);
        desktopSearch.setOnClickListener(this);
        desktopSearch.setOnLongClickListener(new DesktopSearchLongClickListener(this));
        refreshDesktopSearch();
        FrameSyncListener.registerDrawListener(getWindow().getDecorView());
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(model, filter);
    }

    DragLayer getDragLayer() {
        return dragLayer;
    }

    /**
     * The desktop's first-run tip goes once the drawer has been seen; this launcher shows none yet.
     */
    void dismissWorkspaceCling(View v) {
    }

    /**
     * Shows the drawer (gesture action 4 and the all-apps button), zooming in when animated.
     */
    public void showAppsCustomize(boolean animated, TabType type, boolean resetPageToZero) {
        if (resetPageToZero) {
            appsCustomizeTabHost.pagedView.setCurrentPage(0);
        }
        if (stateAnimation != null) {
            stateAnimation.setDuration(0);
            stateAnimation.cancel();
            stateAnimation = null;
        }
        AppsCustomizeTabHost toView = appsCustomizeTabHost;
        appsCustomizeTabHost.setTabType(type);
        appsCustomizeTabHost.updateContentVisibility(type);
        appsCustomizeTabHost.updateRulerVisibility();
        toView.onShow(this, animated, false);
        if (!animated) {
            toView.setScaleX(1.0f);
            toView.setScaleY(1.0f);
            toView.setAlpha(1.0f);
            ShowAllAppsAnimatorListener listener = new ShowAllAppsAnimatorListener(this, toView, workspace, false);
            listener.onAnimationStart(null);
            access$6200(this, workspace, false);
            access$6200(this, toView, false);
            listener.onAnimationEnd(null);
            return;
        }
        toView.setScaleX(0.8f);
        toView.setScaleY(0.8f);
        toView.setAlpha(0.0f);
        toView.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(toView, "alpha", 0.0f, 1.0f);
        alpha.addUpdateListener(new TranslationAnimatorUpdater(this, workspace, toView));
        stateAnimation = AnimatorUtils.createAnimatorSet();
        stateAnimation.playTogether(alpha, ObjectAnimator.ofFloat(toView, "scaleX", 1.0f), ObjectAnimator.ofFloat(toView, "scaleY", 1.0f));
        stateAnimation.setDuration(300);
        stateAnimation.setInterpolator(new DecelerateInterpolator(1.5f));
        stateAnimation.addListener(new ShowAllAppsAnimatorListener(this, toView, workspace, true));
        allAppsIndicator.setAnimating(true);
        Runnable start = new ShowAllAppsRunnable(this, stateAnimation, toView, 0.8f, workspace, true);
        if (toView.getMeasuredWidth() == 0 || workspace.getMeasuredWidth() == 0) {
            toView.getViewTreeObserver().addOnGlobalLayoutListener(new RunOnLayoutListener(this, start, toView));
        } else {
            start.run();
        }
    }

    /**
     * Hides the drawer, zooming out when animated, then runs onComplete.
     */
    void showWorkspace(boolean animated, Runnable onComplete) {
        if (appsCustomizeTabHost.getVisibility() != View.VISIBLE) {
            return;
        }
        if (stateAnimation != null) {
            stateAnimation.setDuration(0);
            stateAnimation.cancel();
            stateAnimation = null;
        }
        AppsCustomizeTabHost fromView = appsCustomizeTabHost;
        fromView.onShow(this, animated, true);
        HideAllAppsAnimatorListener listener = new HideAllAppsAnimatorListener(this, fromView, animated, workspace, onComplete);
        access$6200(this, fromView, animated);
        access$6200(this, workspace, animated);
        if (!animated) {
            listener.onAnimationEnd(null);
            return;
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(fromView, "alpha", 1.0f, 0.0f);
        alpha.addUpdateListener(new InverseAlphaAnimatorUpdater(this, fromView, workspace));
        ArrayList<Animator> animators = new ArrayList<Animator>();
        animators.add(alpha);
        animators.add(ObjectAnimator.ofFloat(fromView, "scaleX", 0.8f));
        animators.add(ObjectAnimator.ofFloat(fromView, "scaleY", 0.8f));
        stateAnimation = AnimatorUtils.createAnimatorSet();
        stateAnimation.setDuration(250);
        stateAnimation.setInterpolator(new AnticipateInterpolator());
        stateAnimation.addListener(listener);
        fromView.post(new StartAnimatorSetRunnable(this, stateAnimation, animators));
    }

    /** Pivots the drawer's zoom on its middle. */
    static void access$6100(AppsCustomizeTabHost host) {
        host.setPivotX(host.getWidth() / 2.0f);
        host.setPivotY(host.getHeight() / 2.0f);
    }

    /** The move between desktop and drawer starts. */
    static void access$6200(Launcher launcher, View view, boolean animated) {
        if (view instanceof TabContent) {
            ((TabContent) view).onShowEnd(launcher, animated);
        }
    }

    /** The move between desktop and drawer has come this far (0 to 1). */
    static void access$6300(View view, float progress) {
        if (view instanceof TabContent) {
            ((TabContent) view).setProgress(progress);
        }
    }

    /** The move between desktop and drawer has ended. */
    static void access$6400(Launcher launcher, View view, boolean animated, boolean toWorkspace) {
        if (view instanceof TabContent) {
            ((TabContent) view).onHide(launcher, animated, toWorkspace);
        }
    }

    void showSearchView() {
        searchView.setVisibility(View.VISIBLE);
        searchView.bringToFront();
        searchView.showKeyboard();
    }

    void hideSearchView() {
        searchView.setVisibility(View.GONE);
        searchView.resetSearch();
    }

    /**
     * The desktop search bar shows while the setting says so.
     */
    void refreshDesktopSearch() {
        desktopSearch.setVisibility(SettingsStore.isDesktopSearchEnabled(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 33 || requestCode == 34) && resultCode == RESULT_OK) {
            appsCustomizeTabHost.pagedView.refresh();
        }
    }

    public void bindAllApps(ArrayList apps) {
        appsCustomizeTabHost.pagedView.setApps(apps);
        appsCustomizeTabHost.requestUpdate();
    }

    /**
     * Newly installed apps; new widgets come with the widgets tab.
     */
    void bindAppsAndWidgets(ArrayList apps, ArrayList widgets, boolean animate) {
        appsCustomizeTabHost.pagedView.addApps(apps);
        appsCustomizeTabHost.requestUpdate();
    }

    public void bindAppsUpdated(ArrayList apps) {
        workspace.refresh(false);
        appsCustomizeTabHost.requestUpdate();
    }

    /**
     * The apps leave the drawer. When their packages are gone, their items leave the desktop, the
     * hotseat and the folders; otherwise only the items of these apps do.
     */
    public void bindPackagesRemoved(ArrayList packageNames, ArrayList apps, boolean permanent) {
        appsCustomizeTabHost.pagedView.removeApps(apps);
        appsCustomizeTabHost.requestUpdate();
        if (permanent) {
            workspace.removeItemsByPackageName(packageNames);
        } else {
            HashSet components = new HashSet();
            for (Object app : apps) {
                components.add(((AppInfo) app).componentName);
            }
            workspace.removeItemsByComponentName(components);
        }
    }

    /**
     * The folders that the model loaded; the drawer shows its own with the apps bound next.
     */
    void bindItemMap(HashMap folders) {
        synchronized (LauncherModel.folders) {
            LauncherModel.folders.clear();
            LauncherModel.folders.putAll(folders);
        }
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

    // The sidebar (BaseActivity holds it).

    public Launcher() {
        super(R.string.app_name);
    }

    /** The Menu key opens and closes the sidebar. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && !event.isCanceled()) {
            toggle();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Popups shown from the sidebar go over the whole window, the sidebar included. */
    public Launcher getOverlayHost() {
        return this;
    }

    public ViewGroup getContainer() {
        return (ViewGroup) findViewById(android.R.id.content);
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
        List<String> packages = SettingsStore.getHiddenApps(activity);
        for (Iterator i = apps.iterator(); i.hasNext(); ) {
            if (packages.contains(((AppInfo) i.next()).componentName.getPackageName())) {
                i.remove();
            }
        }
    }
}
