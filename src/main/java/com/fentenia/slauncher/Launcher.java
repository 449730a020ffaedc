package com.fentenia.slauncher;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fentenia.slauncher.data.RecentTaskStore;
import com.fentenia.slidingmenu.BaseActivity;

import java.util.ArrayList;

/**
 * The home screen: the desktop pages and the hotseat, filled by the model.
 */
public final class Launcher extends BaseActivity implements LauncherCallbacks, View.OnClickListener {
    static Workspace workspace;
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
            RecentTaskStore.getInstance(this).addTask(((ShortcutInfo2) tag).intent.getComponent());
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
}
