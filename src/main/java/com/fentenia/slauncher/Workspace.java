package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fentenia.slauncher.gesture.FlingDetector;
import com.fentenia.slauncher.gesture.FlingListener;
import com.fentenia.slauncher.gesture.PinchGestureDetector;
import com.fentenia.slauncher.gesture.RotationGestureDetector;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.ComponentLauncher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The desktop: its pages (CellLayouts) side by side, moved by a horizontal swipe that snaps to the
 * nearest page or, after a fling, to the next one.
 */
public class Workspace extends ViewGroup {
    static Launcher launcher;
    /** Views faded out by the state animations are GONE rather than INVISIBLE. */
    static boolean hideWithGone;

    WorkspaceState state = WorkspaceState.NORMAL;
    /** 0 at rest, 1 while the pages follow a finger, 6 during a two-finger gesture. */
    int touchState;
    boolean hasPendingUpdate;

    private final ArrayList<Long> screenIds = new ArrayList<Long>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private int currentPage;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * One page for each screen id, in order; pages that are already there stay.
     */
    void bindScreens(ArrayList<Long> ids) {
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        for (Long id : ids) {
            if (!screenIds.contains(id)) {
                CellLayout page = new CellLayout(getContext(), profile.gridRows, profile.gridColumns);
                page.setOnClickListener(new WorkspaceClickListener(this));
                screenIds.add(id);
                addView(page);
            }
        }
    }

    CellLayout getPageForScreen(long screenId) {
        int index = screenIds.indexOf(screenId);
        return index < 0 ? null : (CellLayout) getChildAt(index);
    }

    int getCurrentPage() {
        return currentPage;
    }

    void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int delta = page * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 500));
        currentPage = page;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (touchState == 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    touchState = 1;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    snapToPage(currentPage);
                }
                touchState = 0;
                break;
        }
        trackVelocity(ev);
        return touchState == 1 || touchState == 6;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 0 && Math.abs(ev.getX() - downX) > touchSlop) {
                    touchState = 1;
                    lastX = ev.getX();
                }
                if (touchState == 1) {
                    int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int page = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentPage;
                    if (velocity > minFlingVelocity && page >= currentPage) {
                        page = currentPage - 1;
                    } else if (velocity < -minFlingVelocity && page <= currentPage) {
                        page = currentPage + 1;
                    }
                    snapToPage(page);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    snapToPage(currentPage);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endTouch() {
        touchState = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A tap on a page's empty space brings the desktop back to its normal state.
     */
    void onPageClicked() {
        if (state != WorkspaceState.NORMAL) {
            launcher.updateWorkspaceState(true);
        }
    }

    /**
     * Gives every shortcut its icon and title again from the icon cache.
     */
    void refresh(boolean force) {
        AppListCallback iconCache = LauncherAppState.getInstance().getIconCache();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo2) {
                    ShortcutInfo2 info = (ShortcutInfo2) child.getTag();
                    if (force || !info.customIcon) {
                        info.setIcon(null);
                    }
                    ((BubbleTextView) child).bindShortcut(info, iconCache);
                }
            }
        }
    }

    /**
     * Marks a grid change of the profile, applied on the next pass of the message loop.
     */
    void checkGrid() {
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            if (page.rows != profile.gridRows || page.columns != profile.gridColumns) {
                hasPendingUpdate = true;
                post(new WorkspacePendingRunnable(this));
                return;
            }
        }
    }

    void applyPendingUpdate() {
        hasPendingUpdate = false;
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setGridSize(profile.gridRows, profile.gridColumns);
        }
        post(new WorkspaceRelayoutTask(this));
    }

    void relayoutPages() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
        }
        requestLayout();
    }

    /**
     * The screen went off: a scroll in progress ends on its page at once.
     */
    void onScreenOff() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            scrollTo(currentPage * getWidth(), 0);
        }
        endTouch();
    }

    // ---- desktop gestures: a double tap (7), pinch in / out (5 / 6), two fingers up / down
    // (10 / 11), a two-finger turn (12 ccw / 13 cw) and a swipe up / down (3 / 4) run the action
    // stored for them; each detector but the double tap's runs only while its gesture has one ----
    /** Set by the gesture chooser when a gesture gets or loses its action. */
    public static boolean swipeGestureEnabled;
    public static boolean pinchGestureEnabled;
    public static boolean doubleTapGestureEnabled;
    public static boolean twoFingerSwipeEnabled;
    public static boolean rotateGestureEnabled;
    /** The stored gesture settings changed (or were never read): the next touch reads them. */
    static boolean gestureSettingChanged = true;
    /** Filled by the gesture chooser's fling modes (3 up, 4 down). */
    public final ShortcutInfo flingShortcut = new ShortcutInfo();
    /** A double tap acts only while this is set. */
    boolean gesturesEnabled = true;
    /** A second finger came down during this touch, so its end is no swipe. */
    private boolean multiTouch;
    private final GestureDetector doubleTapDetector = new GestureDetector(getContext(), new WorkspaceDoubleTapListener(this));
    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new WorkspaceScaleGestureListener(this));
    private final PinchGestureDetector shoveDetector = new PinchGestureDetector(getContext(), new WorkspaceShoveGestureListener(this));
    private final RotationGestureDetector rotationDetector = new RotationGestureDetector(getContext(), new WorkspaceFlingGestureListener(this));
    private final FlingDetector flingDetector = new FlingDetector();
    {
        flingDetector.setListener(new FlingListener() {
            public void onFling(int direction) {
                if (direction != 0 && !multiTouch) {
                    performGesture(direction);
                }
            }
        });
    }

    static void loadGestureFlags(Context context) {
        swipeGestureEnabled = SettingsStore.getSwipeUpAction(context) != 0 || SettingsStore.getSwipeDownAction(context) != 0;
        pinchGestureEnabled = SettingsStore.getPinchInAction(context) != 0 || SettingsStore.getPinchOutAction(context) != 0;
        doubleTapGestureEnabled = SettingsStore.getDesktopDoubleTapAction(context) != 0;
        twoFingerSwipeEnabled = SettingsStore.getTwoFingersUpAction(context) != 0 || SettingsStore.getTwoFingersDownAction(context) != 0;
        rotateGestureEnabled = SettingsStore.getTwoFingersRotateCcwAction(context) != 0 || SettingsStore.getTwoFingersRotateCwAction(context) != 0;
        gestureSettingChanged = false;
    }

    /**
     * The detectors see every touch of the desktop before its pages and icons do.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                if (gestureSettingChanged) {
                    loadGestureFlags(getContext());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
        }
        doubleTapDetector.onTouchEvent(ev);
        if (pinchGestureEnabled) {
            scaleDetector.onTouchEvent(ev);
        }
        if (twoFingerSwipeEnabled) {
            shoveDetector.onTouchEvent(ev);
        }
        if (rotateGestureEnabled) {
            rotationDetector.onTouchEvent(ev);
        }
        if (swipeGestureEnabled) {
            flingDetector.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    void performGesture(int gesture) {
        ComponentLauncher.handleGesture(gesture, getContext(), launcher, this);
    }

    void performDoubleTapAction() {
        performGesture(7);
    }

    // Minimal stand-ins so this branch compiles; the overview issue's versions replace them.
    public void showOverview(boolean animated) {
        state = WorkspaceState.OVERVIEW;
    }

    public void showAppWidgets(boolean animated) {
        launcher.showAppsCustomize(animated, TabType.Widgets, true);
    }

    /**
     * Takes the items of the packages off the desktop and the hotseat, and out of folders.
     */
    void removeItemsByPackageName(ArrayList packageNames) {
        HashSet components = new HashSet();
        filterItems(collectItems().keySet(), new ComponentPackageFilter(this, new HashSet(packageNames), components));
        removeItemsByComponentName(components);
    }

    /**
     * Takes the items of the components off the desktop and the hotseat, and out of folders.
     */
    void removeItemsByComponentName(HashSet components) {
        HashMap viewMap = collectItems();
        ArrayList views = new ArrayList();
        HashMap folderItems = new HashMap();
        filterItems(viewMap.keySet(), new ComponentItemFilter(this, components, folderItems, views, viewMap));
        for (Object view : views) {
            View child = (View) view;
            if (child.getParent() instanceof CellLayout) {
                ((CellLayout) child.getParent()).removeView(child);
            } else {
                // a hotseat slot: it stays, empty
                child.setTag(null);
                child.setVisibility(INVISIBLE);
            }
        }
        for (Object folder : folderItems.keySet()) {
            ((FolderInfo) folder).contents.removeAll((ArrayList) folderItems.get(folder));
        }
    }

    /**
     * Each item on the pages and in the hotseat, with its view.
     */
    private HashMap collectItems() {
        HashMap items = new HashMap();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                if (page.getChildAt(j).getTag() instanceof ItemInfo) {
                    items.put(page.getChildAt(j).getTag(), page.getChildAt(j));
                }
            }
        }
        for (int id : Launcher.HOTSEAT_SLOTS) {
            View slot = id != 0 ? launcher.findViewById(id) : null;
            if (slot != null && slot.getTag() instanceof ItemInfo) {
                items.put(slot.getTag(), slot);
            }
        }
        return items;
    }

    /**
     * Hands the filter each item's component; for a folder, each of its apps'.
     */
    private static void filterItems(Collection items, ItemFilter filter) {
        for (Object object : items) {
            ItemInfo item = (ItemInfo) object;
            if (item instanceof FolderInfo) {
                for (ShortcutInfo2 shortcut : new ArrayList<ShortcutInfo2>(((FolderInfo) item).contents)) {
                    if (shortcut.intent != null && shortcut.intent.getComponent() != null) {
                        filter.filter(item, shortcut, shortcut.intent.getComponent());
                    }
                }
            } else {
                Intent intent = item.getIntent();
                ComponentName component = intent != null ? intent.getComponent() : null;
                if (component != null) {
                    filter.filter(null, item, component);
                }
            }
        }
    }
}
