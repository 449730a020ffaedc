/*
 * Home-screen activity. onCreate wires the static workspace, the hotseat slots, the drawer, the
 * first-run tip, the drag controller and the receivers, and then starts the model's loader, whose
 * results reach the bind methods. A bind method that arrives while the launcher is paused queues
 * itself in resumeTasks instead. The static workspace and Workspace.launcher are shared with other
 * classes and are cleared in onDestroy only while they still point at this instance. The drawer is
 * shown and hidden by showAppsCustomize and showWorkspace, which share stateAnimation so that a
 * new transition ends the old one first.
 */
package com.fentenia.slauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.fentenia.slauncher.data.RecentTaskStore;
import com.fentenia.slauncher.desktop.FullscreenOverlay;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.ComponentLauncher;
import com.fentenia.slauncher.util.DialogUtils;
import com.fentenia.slidingmenu.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen: the desktop pages and the hotseat, filled by the model.
 */
public final class Launcher extends BaseActivity implements LauncherCallbacks, View.OnClickListener, View.OnLongClickListener {
    /**
     * Static, so it outlives any one instance; onDestroy nulls it, so code that reads it later
     * must allow for null.
     */
    public static Workspace workspace;
    /** How long a snap to a page takes before its follow-up runs. */
    static long snapDelay = 500L;
    /** The hotseat slots for cellX 0, 1, 3 and 4; cell 2 belongs to the all-apps button. */
    static final int[] HOTSEAT_SLOTS = {R.id.hotseat_left, R.id.hotseat_right, 0, R.id.hotseat_right_1, R.id.hotseat_right_2};

    DragLayer dragLayer;
    AppsCustomizeTabHost appsCustomizeTabHost;
    Runnable firstDrawRunnable;
    /**
     * Starts true; onScreenStateChanged refreshes the icons only while it is set.
     */
    boolean userPresent = true;
    final boolean[] sessionFlags = new boolean[1];
    /**
     * One shared object: a second completeAddShortcut before the first result overwrites the first
     * target cell.
     */
    final PendingAddInfo pendingItem = new PendingAddInfo();
    IconCache iconCache;
    private LauncherModel model;
    /**
     * Starts true, so binds that arrive before the first onResume are queued.
     */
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
        // The static launcher reference that other classes read, cleared again in onDestroy.
        Workspace.launcher = this;
        HotseatTouchListener hotseatTouchListener = new HotseatTouchListener(this);
        // The 0 entry for the all-apps cell is skipped here and in every other loop over
        // HOTSEAT_SLOTS.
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
        // ScreenStateReceiver hears screen-off and user-present, which lead to
        // onScreenStateChanged.
        registerReceiver(screenStateReceiver, filter);
        setupDrawer();
        setupCling();
        setupDrag();
        registerThemeReceiver();
        // The model is initialized with this launcher before its loader starts.
        model.initialize(this);
        model.startLoader(this);
        startService(new Intent(this, com.fentenia.slauncher.service.PersistentService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the resume work, so binds from now on run at once instead of queuing.
        paused = false;
        workspace.checkGrid();
        // When SettingsStore reports a change, the drawer's apps and the themed icons are rebuilt.
        if (SettingsStore.takeChanged(this)) {
            appsCustomizeTabHost.pagedView.refresh();
            refreshThemeIcons();
        }
        refreshDesktopSearch();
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
        // Unregisters the model, registered in setupDrawer, and the receivers from onCreate and
        // registerThemeReceiver.
        unregisterReceiver(model);
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(themeApplyReceiver);
        appWidgetHost.stopListening();
        // Only its own callbacks are cleared, so a newer launcher instance keeps its binding.
        if (model.callbacks != null && model.callbacks.get() == this) {
            model.callbacks = null;
        }
        // The statics are cleared only when they still point at this instance, for the same
        // reason.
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
        // hasWindowFocus restricts this to a home press while the launcher is already in front;
        // otherwise only super runs.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && hasWindowFocus()) {
            if (SettingsStore.isHomeButtonLockEnabled(this)) {
                lockScreen();
            }
            hideSearchView();
            showWorkspace(true, null);
            // Posted so it runs after showWorkspace has started: the snap to page 0 first, then
            // the state runnable with true.
            workspace.post(new WorkspaceSnapRunnable(this, 0, new WorkspaceStateRunnable(this, true)));
        }
    }

    @Override
    public void onBackPressed() {
        // Order: the search view first, then a folder or the overview, then the drawer. super is
        // never called, so back does not finish the launcher.
        if (searchView.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else if (!closeFolderOrOverview()) {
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
        // The list is copied and cleared first, so a task that queues again lands in the emptied
        // list rather than the one being iterated.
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
        // The whole call is queued with its arguments and replayed later through runResumeTasks.
        if (waitUntilResume(new AddItemsRunnable(this, apps, widgets, folders, shortcuts))) {
            return;
        }
        workspace.bindScreens(LauncherModel.workspaceScreens);
        bindAllApps(apps);
        // Only the shortcuts list is bound to cells here, without animation; folders follow from
        // the shared folder map.
        bindItemsInRange(shortcuts, 0, shortcuts.size(), false);
        bindFolders();
    }

    /**
     * Shows the items from start up to end: shortcuts in their cells or hotseat slots, widgets once
     * the page has its size.
     */
    void bindItemsInRange(ArrayList items, int start, int end, boolean animate) {
        for (int i = start; i < end; i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            // Shortcuts are bound at once, while desktop widgets are posted; items of other types
            // or containers are skipped.
            if (item instanceof ShortcutInfo2) {
                bindShortcut((ShortcutInfo2) item);
            } else if (item instanceof PendingItemInfo && item.container == -100) {
                workspace.post(new ItemBindRunnable(this, (PendingItemInfo) item));
            }
        }
    }

    /**
     * The items' titles or icons changed: their views show them again.
     */
    void updateItems(ArrayList items) {
        for (Object item : items) {
            if (item instanceof ShortcutInfo2) {
                // Every view found for the same intent is bound again with the updated info.
                for (View view : workspace.findViewsForIntent(((ShortcutInfo2) item).intent)) {
                    ((BubbleTextView) view).bindShortcut((ShortcutInfo2) item, iconCache);
                }
            }
        }
    }

    void bindShortcut(ShortcutInfo2 info) {
        if (info.container == -101) {
            // A cellX outside 0 to 4, or equal to 2, gives no slot, and the item is not shown; for
            // example cellX 3 maps to hotseat_right_1.
            int slotId = info.cellX >= 0 && info.cellX < HOTSEAT_SLOTS.length ? HOTSEAT_SLOTS[info.cellX] : 0;
            if (slotId != 0) {
                BubbleTextView slot = (BubbleTextView) findViewById(slotId);
                slot.bindShortcut(info, iconCache);
                slot.setVisibility(View.VISIBLE);
            }
        } else if (info.container == -100) {
            CellLayout page = workspace.getPageForScreen(info.screen);
            // The view is inflated even when no page exists for the screen, and is then dropped.
            BubbleTextView view = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, page, false);
            view.bindShortcut(info, iconCache);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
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
            // The intent is copied before it is started, and the component is recorded as a recent
            // task after the start.
            ActivityHelper.startActivitySafely(this, new Intent(((ShortcutInfo2) tag).intent));
            RecentTaskStore.getInstance(this).addTask(((ShortcutInfo2) tag).intent.getComponent());
        } else if (tag instanceof AppInfo) {
            ActivityHelper.startActivitySafely(this, new Intent(((AppInfo) tag).intent));
            AppsCustomizePagedView.countLaunch(this, ((AppInfo) tag).componentName);
        } else if (tag instanceof FolderInfo) {
            // A FolderInfo tag on a view that is not a FolderIcon gets a new icon built with no
            // parent.
            openFolder(v instanceof FolderIcon ? (FolderIcon) v : FolderIcon.fromXml(this, null, (FolderInfo) tag));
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
        // Static so that the hotseat's touch listener can call it; it returns nothing and so never
        // consumes the touch, and the click still arrives.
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
        // The state is set directly before the overview is left.
        workspace.state = WorkspaceState.NORMAL;
        workspace.setOverview(false, animated);
    }

    /**
     * After the user unlocks the screen, the desktop's icons are refreshed.
     */
    void onScreenStateChanged() {
        // The static workspace may already be null after onDestroy, hence the check.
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
    /**
     * The all-apps button in the hotseat; onClick compares against it to open the drawer.
     */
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
        // The model hears package adds, changes and removals; without the package data scheme
        // those broadcasts would not match the filter.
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

    /** The launcher's own preferences: the first-run tips already dismissed. */
    SharedPreferences sharedPrefs;
    static final String WORKSPACE_CLING_DISMISSED = "cling.workspace.dismissed";

    /**
     * The desktop's first-run tip shows until it is dismissed, by its button or when the drawer is
     * first seen; then it stays dismissed.
     */
    private void setupCling() {
        // Private preferences file that holds the dismissed first-run tips.
        sharedPrefs = getSharedPreferences("com.fentenia.slauncher.prefs", MODE_PRIVATE);
        if (!sharedPrefs.getBoolean(WORKSPACE_CLING_DISMISSED, false)) {
            findViewById(R.id.workspace_cling).setVisibility(View.VISIBLE);
        }
    }

    public void dismissWorkspaceCling(View v) {
        Cling cling = (Cling) findViewById(R.id.workspace_cling);
        if (cling.getVisibility() == View.VISIBLE) {
            // Posted to the tip itself, with the preference key that marks it dismissed.
            cling.post(new ClingDismissRunnable(this, cling, null, WORKSPACE_CLING_DISMISSED));
        }
    }

    /**
     * Shows the drawer (gesture action 4 and the all-apps button), zooming in when animated.
     */
    public void showAppsCustomize(boolean animated, TabType type, boolean resetPageToZero) {
        if (resetPageToZero) {
            appsCustomizeTabHost.pagedView.setCurrentPage(0);
        }
        // A running transition is cut short and cancelled first, so its listeners finish before
        // the new one starts.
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
        // Without animation, the listener's start and end are called by hand, with null, around
        // the transition-start calls.
        if (!animated) {
            toView.setScaleX(1.0f);
            toView.setScaleY(1.0f);
            toView.setAlpha(1.0f);
            ShowAllAppsAnimatorListener listener = new ShowAllAppsAnimatorListener(this, toView, workspace, false);
            listener.onAnimationStart(null);
            dispatchTransitionStart(this, workspace, false);
            dispatchTransitionStart(this, toView, false);
            listener.onAnimationEnd(null);
            return;
        }
        // The drawer starts at 0.8 scale and transparent, then grows to full size over 300 ms with
        // a decelerating curve.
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
        // If either view has not been measured yet, the start waits for a layout pass so that it
        // runs with real sizes.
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
        // When the drawer is not visible it returns at once, and onComplete is never run.
        if (appsCustomizeTabHost.getVisibility() != View.VISIBLE) {
            return;
        }
        if (stateAnimation != null) {
            stateAnimation.setDuration(0);
            stateAnimation.cancel();
            stateAnimation = null;
        }
        AppsCustomizeTabHost fromView = appsCustomizeTabHost;
        // The third argument is true when hiding and false in showAppsCustomize.
        fromView.onShow(this, animated, true);
        HideAllAppsAnimatorListener listener = new HideAllAppsAnimatorListener(this, fromView, animated, workspace, onComplete);
        dispatchTransitionStart(this, fromView, animated);
        dispatchTransitionStart(this, workspace, animated);
        // Without animation, the hide listener's end runs at once with null.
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
        // 250 ms, on the curve of InverseScaledInterpolator.
        stateAnimation.setDuration(250);
        stateAnimation.setInterpolator(new InverseScaledInterpolator());
        stateAnimation.addListener(listener);
        // The animators are handed to a runnable posted on the drawer instead of being added here.
        fromView.post(new StartAnimatorSetRunnable(this, stateAnimation, animators));
    }

    /** Pivots the drawer's zoom on its middle. */
    static void centerPivot(AppsCustomizeTabHost host) {
        // For a drawer of 1080x1920 the pivot is (540, 960).
        host.setPivotX(host.getWidth() / 2.0f);
        host.setPivotY(host.getHeight() / 2.0f);
    }

    /** The move between desktop and drawer starts. */
    static void dispatchTransitionStart(Launcher launcher, View view, boolean animated) {
        // Only TabContent views take part in the transition calls; any other view is ignored.
        if (view instanceof TabContent) {
            ((TabContent) view).onShowEnd(launcher, animated);
        }
    }

    /** The move between desktop and drawer has come this far (0 to 1). */
    static void dispatchTransitionStep(View view, float progress) {
        if (view instanceof TabContent) {
            ((TabContent) view).setProgress(progress);
        }
    }

    /** The move between desktop and drawer has ended. */
    static void dispatchTransitionEnd(Launcher launcher, View view, boolean animated, boolean toWorkspace) {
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
        // Hiding also resets the search, so the next showing starts empty.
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
        // An OK result for request 33 or 34 reloads the drawer, and every result then also goes to
        // onItemActivityResult.
        if ((requestCode == 33 || requestCode == 34) && resultCode == RESULT_OK) {
            appsCustomizeTabHost.pagedView.refresh();
        }
        onItemActivityResult(requestCode, resultCode, data);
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
        refreshThemeIcons();
        appsCustomizeTabHost.requestUpdate();
    }

    /**
     * The apps leave the drawer. When their packages are gone, their items leave the desktop, the
     * hotseat and the folders; otherwise only the items of these apps do.
     */
    public void bindPackagesRemoved(ArrayList packageNames, ArrayList apps, boolean permanent) {
        // Drawer first, then the desktop: a permanent removal matches by package, otherwise by
        // each app's component.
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
        // The shared folder map is replaced as a whole under its own lock, since other threads
        // also read it.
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
        // Tracking the menu key's down event lets the system report a long press to
        // onKeyLongPress; the down event is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Gesture 8 runs with this launcher as both the context and the host.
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
        // Locking needs DeviceAdminHomeButtonReceiver to be an active device admin.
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
        // Registered in onCreate and unregistered in onDestroy.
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
        // All apps are loaded on the calling thread before anything is posted.
        final ArrayList apps = LauncherModel.loadAllApps(context);
        // Read once; with no launcher running, the settings are still saved but nothing is bound
        // again.
        final Launcher launcher = Workspace.launcher;
        if (launcher != null) {
            // The bind and the refresh are posted to the workspace, so they run on the main
            // thread.
            launcher.post(new Runnable() {
                public void run() {
                    launcher.bindAllApps(apps);
                    launcher.refreshThemeIcons();
                }
            });
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pkg);
            // getIdentifier returns 0 when a name is missing; the string's value names the
            // drawable, so a value "wp" looks up drawable "wp".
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
                // Only items without a custom icon drop their icon, so the cache's themed icon
                // takes its place.
                if (!info.customIcon) {
                    info.setIcon(null);
                }
                ((BubbleTextView) slot).bindShortcut(info, iconCache);
            }
        }
        // The default dialer and messaging activities are looked up again on each refresh and kept
        // in the statics.
        phoneFlag = defaultActivity(new Intent(Intent.ACTION_DIAL));
        smsFlag = defaultActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING));
        int iconSize = getResources().getDimensionPixelSize(R.dimen.default_app_icon_size);
        // Every workspace page plus the hotseat container gets one update runnable for each of the
        // two apps.
        ArrayList<ViewGroup> containers = new ArrayList<ViewGroup>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            containers.add((ViewGroup) workspace.getChildAt(i));
        }
        containers.add((ViewGroup) findViewById(R.id.hotseat));
        for (ViewGroup container : containers) {
            workspace.post(new ThemeIconUpdateRunnable(this, phoneFlag, container, iconSize));
            workspace.post(new ThemeIconUpdateRunnable(this, smsFlag, container, iconSize));
        }
    }

    /** The phone and the messaging app ("package;class"), whose themed icons are refreshed. */
    static String phoneFlag;
    static String smsFlag;

    private String defaultActivity(Intent intent) {
        ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
        // Null when nothing resolves, else the package and class joined by a semicolon.
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName + ";" + info.activityInfo.name;
    }

    // ---- the settings screen ----
    /**
     * Asks the user to turn the unread notifier's notification access off in the system settings
     * (request 1004, when its box in the settings goes off).
     */
    public static void showRequestDialog(Activity activity, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The positive button's listener gets the activity and the request code.
        builder.setTitle(R.string.notifier_off_title).setMessage(R.string.notifier_off_message)
                .setPositiveButton(R.string.notifier_off_settings, new RequestSettingsListener(activity, requestCode))
                .setNegativeButton(android.R.string.cancel, null);
        DialogUtils.showDialog(activity, builder);
    }

    // The sidebar (BaseActivity holds it).

    public Launcher() {
        // The app name's string id goes to BaseActivity.
        super(R.string.app_name);
    }

    /** The Menu key opens and closes the sidebar; with the sidebar off it does nothing. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key's up event is consumed even when there is no sidebar.
        if (keyCode == KeyEvent.KEYCODE_MENU && !event.isCanceled()) {
            if (contentFragment != null) {
                toggle();
            }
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
        // The overlay is added straight to the window manager with default layout params, not to
        // the view tree.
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
        // Matching is by package, so every activity of a hidden package leaves; the caller's list
        // changes in place.
        List<String> packages = SettingsStore.getHiddenApps(activity);
        for (Iterator i = apps.iterator(); i.hasNext(); ) {
            if (packages.contains(((AppInfo) i.next()).componentName.getPackageName())) {
                i.remove();
            }
        }
    }

    // ---- drag and drop, folders, widgets, the item menu, the icon editor and the overview ----
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_BIND_APPWIDGET = 11;
    /** The open folder's view in the drag layer, until its close animation ends. */
    View folderAnimationView;
    WidgetHost appWidgetHost;
    private FolderIcon openFolderIcon;
    private IconEditor iconEditor;
    /** An app widget waiting for the user's leave to bind it, or for its configuration. */
    private PendingItemInfo pendingWidget;

    private void setupDrag() {
        DragController dragController = new DragController(this);
        // One controller is shared by the workspace and the drag layer; the workspace and the
        // delete area are its drop targets.
        workspace.dragController = dragController;
        dragLayer.dragController = dragController;
        dragController.addDropTarget(workspace);
        dragController.addDropTarget((DeleteDropTarget) findViewById(R.id.delete_target));
        for (int id : HOTSEAT_SLOTS) {
            if (id != 0) {
                findViewById(id).setOnLongClickListener(this);
            }
        }
        findViewById(R.id.overview_system_button).setOnClickListener(new DelayedClickListener(this));
        // startListening is paired with the stopListening call in onDestroy.
        appWidgetHost = new WidgetHost(this, 1024);
        appWidgetHost.startListening();
    }

    /**
     * A long press picks up a desktop or hotseat item, or a drawer app or widget to put on the
     * desktop (the drawer then makes way).
     */
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        // No new drag starts while one is running, and an untagged view returns false so that
        // other handling can take the long press.
        if (workspace.dragController.isDragging() || !(tag instanceof ItemInfo)) {
            return false;
        }
        // From the drawer only apps and PendingAddInfo items can be dragged, with the paged view
        // as the drag source.
        if (v.getParent() instanceof AppsPage) {
            if (!(tag instanceof AppInfo) && !(tag instanceof PendingAddInfo)) {
                return false;
            }
            workspace.dragController.startDrag(v, appsCustomizeTabHost.pagedView, tag);
            workspace.post(new WorkspaceVisibilityRunnable(this, false));
            return true;
        }
        workspace.startDrag(v);
        return true;
    }

    void showWorkspaceImmediately() {
        showWorkspace(false, null);
    }

    WidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    static Workspace getDesktop() {
        return workspace;
    }

    static void removeFolder(FolderInfo folder) {
        synchronized (LauncherModel.folders) {
            // Removed by the folder's id, under the shared map's lock.
            LauncherModel.folders.remove(folder.id);
        }
    }

    /** The launcher lets go of the widget's view. */
    void removeAppWidget(PendingItemInfo info) {
        info.hostView = null;
    }

    private void bindFolders() {
        synchronized (LauncherModel.folders) {
            for (Object folder : LauncherModel.folders.values()) {
                // Only folders on the desktop (-100) get views here.
                if (((FolderInfo) folder).container == -100) {
                    bindFolder((FolderInfo) folder);
                }
            }
        }
    }

    void bindFolder(FolderInfo folder) {
        CellLayout page = workspace.getPageForScreen(folder.screen);
        if (page != null) {
            // A folder whose screen has no page is not shown.
            page.addViewToCellLayout(FolderIcon.fromXml(this, page, folder), folder);
        }
    }

    /**
     * Puts a widget of the desktop on its page: an app widget through the widget host, one of the
     * launcher's own from WidgetViewFactory.
     */
    void bindPendingItem(PendingItemInfo item) {
        // Queued like the other binds while the launcher is paused.
        if (waitUntilResume(new ItemBindAltRunnable(this, item))) {
            return;
        }
        CellLayout page = workspace.getPageForScreen(item.screen);
        View view;
        if (item.itemType == 5) {
            view = new WidgetViewFactory(this).createView(item.customType);
        } else {
            AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
            // When the provider is gone there is no view, and nothing is added.
            view = provider == null ? null : appWidgetHost.createView(this, item.appWidgetId, provider);
        }
        if (page != null && view != null) {
            view.setTag(item);
            view.setOnLongClickListener(this);
            item.hostView = view;
            page.addViewToCellLayout(view, item);
        }
    }

    /**
     * A shortcut maker dropped from the widgets tab: its activity makes the shortcut, which then
     * lands in the cell (onItemActivityResult).
     */
    void completeAddShortcut(ComponentName component, long container, long screen, int[] cell) {
        // The target is kept in the shared pendingItem until the result arrives in
        // onItemActivityResult.
        pendingItem.container = container;
        pendingItem.screen = screen;
        pendingItem.cellX = cell[0];
        pendingItem.cellY = cell[1];
        ActivityHelper.startActivityForResultSafely(this, new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(component),
                REQUEST_CREATE_SHORTCUT);
    }

    /**
     * An app widget dropped from the widgets tab gets an id bound to its provider (the user is
     * asked when the launcher may not bind by itself), then its configuration if it has one, then
     * its place.
     */
    void completeAddAppWidget(AppWidgetHolder info, long container, long screen, int[] cell, int[] span) {
        PendingItemInfo item = new PendingItemInfo();
        item.itemType = 4;
        item.container = container;
        item.screen = screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        item.spanX = span[0];
        item.spanY = span[1];
        item.appWidgetId = appWidgetHost.allocateAppWidgetId();
        pendingWidget = item;
        // If the launcher may bind the id itself, the flow goes straight on; otherwise the
        // system's bind screen answers with REQUEST_BIND_APPWIDGET.
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(item.appWidgetId, info.componentName)) {
            configureOrAddWidget();
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, item.appWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            ActivityHelper.startActivityForResultSafely(this, intent, REQUEST_BIND_APPWIDGET);
        }
    }

    private void configureOrAddWidget() {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(pendingWidget.appWidgetId);
        // A provider with a configure activity answers with REQUEST_CREATE_APPWIDGET; otherwise
        // the widget is saved and shown at once.
        if (provider != null && provider.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(provider.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidget.appWidgetId);
            ActivityHelper.startActivityForResultSafely(this, intent, REQUEST_CREATE_APPWIDGET);
        } else {
            PendingItemInfo item = pendingWidget;
            // pendingWidget is cleared before saving, so a late result finds nothing to act on.
            pendingWidget = null;
            LauncherModel.addItemToDatabase(this, item);
            bindPendingItem(item);
        }
    }

    /**
     * One of the launcher's own widgets dropped from the widgets tab.
     */
    void completeAddCustomItem(PendingCustomInfo info, long container, long screen, int[] cell, int[] span) {
        PendingItemInfo item = new PendingItemInfo();
        item.itemType = 5;
        item.customType = info.customType;
        item.container = container;
        item.screen = screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        item.spanX = span[0];
        item.spanY = span[1];
        LauncherModel.addItemToDatabase(this, item);
        bindPendingItem(item);
    }

    /**
     * The results for the shortcut and widget adds, and the icon editor's picked image (15) or
     * theme icon (16), after which its dialog opens again.
     */
    private void onItemActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs an OK result, data and a shortcut intent; a supplied icon is marked custom, so
        // refreshThemeIcons keeps it.
        if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK && data != null
                && data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) != null) {
            ShortcutInfo2 shortcut = new ShortcutInfo2();
            shortcut.intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            shortcut.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            Bitmap icon = (Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            if (icon != null) {
                shortcut.setIcon(icon);
                shortcut.customIcon = true;
            }
            shortcut.container = pendingItem.container;
            shortcut.screen = pendingItem.screen;
            shortcut.cellX = pendingItem.cellX;
            shortcut.cellY = pendingItem.cellY;
            LauncherModel.addItemToDatabase(this, shortcut);
            bindShortcut(shortcut);
        } else if ((requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) && pendingWidget != null) {
            if (resultCode != RESULT_OK) {
                // On a cancelled result the allocated id is released on a background thread, and
                // the pending widget is dropped.
                new AppWidgetDeleteThread(this, "deleteAppWidgetId", pendingWidget.appWidgetId).start();
                pendingWidget = null;
            } else if (requestCode == REQUEST_BIND_APPWIDGET) {
                configureOrAddWidget();
            } else {
                LauncherModel.addItemToDatabase(this, pendingWidget);
                bindPendingItem(pendingWidget);
                pendingWidget = null;
            }
        } else if (requestCode == 15 && resultCode == RESULT_OK && iconEditor != null) {
            // A null data intent passes null to setIconFromUri.
            iconEditor.setIconFromUri(data == null ? null : data.getData());
            iconEditor.reopenDialog();
        } else if (requestCode == 16 && resultCode == RESULT_OK && iconEditor != null && data != null
                && data.getByteArrayExtra("package_icon") != null) {
            iconEditor.setIconFromBytes(data.getByteArrayExtra("package_icon"));
            iconEditor.reopenDialog();
        }
    }

    void openFolder(FolderIcon icon) {
        // Only one folder opens at a time, and a folder view already attached somewhere is not
        // added again.
        if (openFolderIcon != null || icon.folder.getParent() != null) {
            return;
        }
        icon.folder.bind(this, (FolderInfo) icon.getTag());
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        dragLayer.addView(icon.folder, lp);
        folderAnimationView = icon.folder;
        openFolderIcon = icon;
        // The icon is hidden while its folder is open, and its cell gets a leave-behind marker.
        icon.setVisibility(View.INVISIBLE);
        if (icon.getParent() instanceof CellLayout) {
            CellLayout.LayoutParams cell = (CellLayout.LayoutParams) icon.getLayoutParams();
            ((CellLayout) icon.getParent()).setFolderLeaveBehind(cell.cellX, cell.cellY);
        }
        // The folder grows from 0.8 scale and transparent to full over 150 ms.
        icon.folder.setAlpha(0f);
        icon.folder.setScaleX(0.8f);
        icon.folder.setScaleY(0.8f);
        AnimatorSet open = AnimatorUtils.createAnimatorSet();
        open.playTogether(AnimatorUtils.createPropertyAnimator(icon.folder, "alpha", 1f),
                AnimatorUtils.createPropertyAnimator(icon.folder, "scaleX", 1f), AnimatorUtils.createPropertyAnimator(icon.folder, "scaleY", 1f));
        open.setDuration(150L);
        open.start();
    }

    boolean isFolderOpen() {
        return openFolderIcon != null;
    }

    void closeFolder() {
        FolderIcon icon = openFolderIcon;
        if (icon == null) {
            return;
        }
        // Cleared before the animation, so a second close does nothing; the listener gets the
        // icon's parent or, failing that, the drag layer.
        openFolderIcon = null;
        AnimatorSet close = AnimatorUtils.createAnimatorSet();
        close.playTogether(AnimatorUtils.createPropertyAnimator(folderAnimationView, "alpha", 0f),
                AnimatorUtils.createPropertyAnimator(folderAnimationView, "scaleX", 0.8f),
                AnimatorUtils.createPropertyAnimator(folderAnimationView, "scaleY", 0.8f));
        close.setDuration(150L);
        close.addListener(new FolderCloseAnimatorListener(this, icon.getParent() != null ? (ViewGroup) icon.getParent() : dragLayer, icon));
        close.start();
    }

    private boolean closeFolderOrOverview() {
        if (openFolderIcon != null) {
            closeFolder();
            return true;
        }
        // Back in the overview returns to the normal state with animation.
        if (workspace.state == WorkspaceState.OVERVIEW) {
            updateWorkspaceState(true);
            return true;
        }
        return false;
    }

    /** The overview's system button opens the system settings. */
    void onSystemButtonClick() {
        ComponentLauncher.openSystemSettings(this);
    }

    IconEditor createItemEditor(View view, LauncherState state) {
        // Only the latest editor is kept; results 15 and 16 go to it until onEditDialogClosed
        // clears it.
        iconEditor = new IconEditor(this, view, iconCache, state);
        return iconEditor;
    }

    void onEditDialogClosed() {
        iconEditor = null;
    }

    AppsCustomizePagedView getAppsView() {
        return appsCustomizeTabHost.pagedView;
    }

    void refreshAppsView() {
        appsCustomizeTabHost.pagedView.refresh();
    }

    /**
     * The item dialog of the premium item menu (107): what the item is and what it starts.
     */
    Dialog createItemDialog(ItemInfo info) {
        Intent intent = info.getIntent();
        // The message is the component's short name, or empty when the item has no component.
        return new AlertDialog.Builder(this).setTitle(info.title)
                .setMessage(intent != null && intent.getComponent() != null ? intent.getComponent().flattenToShortString() : "")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
