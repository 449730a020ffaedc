/*
 * Hosts the desktop pages side by side in one horizontally scrolled ViewGroup, with a list of
 * screen ids kept in the same order as the children. Every touch first passes through
 * dispatchTouchEvent, where gesture detectors run stored actions, then through the paging logic of
 * onInterceptTouchEvent and onTouchEvent, which drives a Scroller that computeScroll steps each
 * frame. As a DropTargetView it also takes drags: onDragOver shows where an item would land and
 * arms delayed callbacks to make a folder or push items aside, and onDrop writes the result
 * through LauncherModel. It also removes items of given packages or components, reapplies grid
 * sizes, refreshes icons and animates into and out of the overview.
 */
package com.fentenia.slauncher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
public class Workspace extends ViewGroup implements DropTargetView {
    /**
     * Shared by every instance and called without null checks by drags, gestures and the overview,
     * so it must be set before they are used.
     */
    static Launcher launcher;
    /** Views faded out by the state animations are GONE rather than INVISIBLE. */
    static boolean hideWithGone;

    WorkspaceState state = WorkspaceState.NORMAL;
    /** 0 at rest, 1 while the pages follow a finger, 6 during a two-finger gesture. */
    int touchState;
    /**
     * Set by checkGrid and cleared by applyPendingUpdate; it marks a grid change that has not been
     * applied yet.
     */
    boolean hasPendingUpdate;

    /**
     * Screen id of each page, at the same index as its child; bindScreens adds to both together,
     * and getPageForScreen and onDrop rely on the indexes matching.
     */
    private final ArrayList<Long> screenIds = new ArrayList<Long>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Index of the page shown or being scrolled to; snapToPage sets it before its animation ends,
     * so drops and layout already use the target page.
     */
    private int currentPage;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // A fling needs four times the system's minimum fling velocity, so slower releases snap to
        // the nearest page instead.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * One page for each screen id, in order; pages that are already there stay.
     */
    void bindScreens(ArrayList<Long> ids) {
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        for (Long id : ids) {
            // Ids already present are skipped, so a later call with a longer list only appends the
            // new pages; pages are never removed or reordered here.
            if (!screenIds.contains(id)) {
                // Each new page takes the profile's current grid; checkGrid later finds pages
                // whose grid no longer matches it.
                CellLayout page = new CellLayout(getContext(), profile.desktopRows(getContext()), profile.desktopColumns(getContext()));
                page.setOnClickListener(new WorkspaceClickListener(this));
                screenIds.add(id);
                addView(page);
            }
        }
    }

    CellLayout getPageForScreen(long screenId) {
        int index = screenIds.indexOf(screenId);
        // An unknown id gives null rather than an exception.
        return index < 0 ? null : (CellLayout) getChildAt(index);
    }

    int getCurrentPage() {
        return currentPage;
    }

    void snapToPage(int page) {
        // Clamps to the existing pages: with 3 pages, 5 becomes 2 and -1 becomes 0; with no pages
        // the result is 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int delta = page * getWidth() - getScrollX();
        // The duration in ms equals the distance in pixels, up to 500: a page 300px away takes 300
        // ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 500));
        currentPage = page;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the scroll ends, which stops the redraw loop that
        // postInvalidate keeps going.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page is measured exactly as large as the workspace.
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
            // Page i sits at x = i * width, so a scrollX of page * width shows that page.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a size change the scroll is realigned to the current page, unless an animation is
        // running and still moving toward it.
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
                // A press during a scroll animation catches the pages at once (state 1); otherwise
                // the touch starts at rest.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // The pages take over only once the finger has moved past the touch slop and more
                // sideways than vertically, so taps and vertical gestures still reach the
                // children.
                if (touchState == 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    touchState = 1;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A page drag that ends while still being intercepted settles on currentPage.
                if (touchState == 1) {
                    snapToPage(currentPage);
                }
                touchState = 0;
                break;
        }
        trackVelocity(ev);
        // States 1 and 6 take the rest of the gesture away from the page's children.
        return touchState == 1 || touchState == 6;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A press on the workspace itself stops a running scroll where it is and starts
                // following the finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Unlike the intercept check, this one ignores vertical movement, because the
                // workspace already owns the touch here.
                if (touchState == 0 && Math.abs(ev.getX() - downX) > touchSlop) {
                    touchState = 1;
                    lastX = ev.getX();
                }
                if (touchState == 1) {
                    int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                    // Moving the finger left scrolls right: the scroll changes by lastX minus the
                    // new x and stays between 0 and the last page's offset.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // The nearest page is the one whose left edge is within half a width of
                    // scrollX: with width 1000 and scrollX 1600, (1600 + 500) / 1000 = 2.
                    int page = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentPage;
                    // A fast fling overrides the nearest page: positive velocity (finger moving
                    // right) goes back one page from currentPage and negative goes forward, unless
                    // the drag already passed that far; snapToPage clamps the result.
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

    /**
     * The tracker is created on the first event that needs it and kept until endTouch; both touch
     * methods feed it.
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * Releasing the tracker at the end of a touch lets the next gesture start with fresh velocity
     * data.
     */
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
        // Does nothing in the normal state, so taps on empty space have no effect there.
        if (state != WorkspaceState.NORMAL) {
            launcher.updateWorkspaceState(true);
        }
    }

    /**
     * Gives every shortcut its icon and title again from the icon cache.
     */
    void refresh(boolean force) {
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                // Only shortcut views are refreshed; folders and widgets are skipped.
                if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo2) {
                    ShortcutInfo2 info = (ShortcutInfo2) child.getTag();
                    // Clearing the icon makes bindShortcut take it from the icon cache again;
                    // custom icons are kept unless force is set.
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
            // The first page whose grid differs from the profile schedules one update for all
            // pages and stops, so a single check posts at most one runnable.
            if (page.rows != profile.desktopRows(getContext()) || page.columns != profile.desktopColumns(getContext())) {
                hasPendingUpdate = true;
                post(new WorkspacePendingRunnable(this));
                return;
            }
        }
    }

    void applyPendingUpdate() {
        // Every page takes the profile's grid, even pages that already match; the relayout is
        // posted rather than run now, so it happens on a later pass of the message loop.
        hasPendingUpdate = false;
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setGridSize(profile.desktopRows(getContext()), profile.desktopColumns(getContext()));
        }
        post(new WorkspaceRelayoutTask(this));
    }

    void relayoutPages() {
        // The pages are asked first, then the workspace itself, so the next layout pass remeasures
        // all of them.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
        }
        requestLayout();
    }

    /**
     * The screen went off: a scroll in progress ends on its page at once.
     */
    void onScreenOff() {
        // Instead of animating on while the screen is off, a scroll jumps straight to
        // currentPage's offset, and the velocity tracker is released.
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
    /**
     * The double-tap detector is always fed events; the other detectors are fed only when their
     * gesture has an action.
     */
    private final GestureDetector doubleTapDetector = new GestureDetector(getContext(), new WorkspaceDoubleTapListener(this));
    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new WorkspaceScaleGestureListener(this));
    private final PinchGestureDetector shoveDetector = new PinchGestureDetector(getContext(), new WorkspaceShoveGestureListener(this));
    private final RotationGestureDetector rotationDetector = new RotationGestureDetector(getContext(), new WorkspaceRotationGestureListener(this));
    /**
     * Swipe detector; its listener below turns a fling into a performGesture call with the fling's
     * direction as the gesture number.
     */
    private final FlingDetector flingDetector = new FlingDetector();
    {
        // Set in an instance initializer, so every constructor wires the listener; a fling is
        // dropped when its direction is 0 or a second finger came down during the touch.
        flingDetector.setListener(new FlingListener() {
            public void onFling(int direction) {
                if (direction != 0 && !multiTouch) {
                    performGesture(direction);
                }
            }
        });
    }

    static void loadGestureFlags(Context context) {
        // A gesture family counts as enabled when any of its stored actions is non-zero, so its
        // detector runs only when something would happen.
        swipeGestureEnabled = SettingsStore.getSwipeUpAction(context) != 0 || SettingsStore.getSwipeDownAction(context) != 0;
        pinchGestureEnabled = SettingsStore.getPinchInAction(context) != 0 || SettingsStore.getPinchOutAction(context) != 0;
        doubleTapGestureEnabled = SettingsStore.getDesktopDoubleTapAction(context) != 0;
        twoFingerSwipeEnabled = SettingsStore.getTwoFingersUpAction(context) != 0 || SettingsStore.getTwoFingersDownAction(context) != 0;
        rotateGestureEnabled = SettingsStore.getTwoFingersRotateCcwAction(context) != 0 || SettingsStore.getTwoFingersRotateCwAction(context) != 0;
        // Clearing the flag means the settings are read once per change, on the next ACTION_DOWN,
        // not on every touch.
        gestureSettingChanged = false;
    }

    /**
     * The detectors see every touch of the desktop before its pages and icons do.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset at each new gesture, so one multi-touch doesn't block later swipes.
                multiTouch = false;
                if (gestureSettingChanged) {
                    loadGestureFlags(getContext());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
        }
        boolean doubleTap = doubleTapDetector.onTouchEvent(ev);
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
        // When the double-tap detector reports the event handled, the short-circuit skips
        // super.dispatchTouchEvent, so neither the pages nor the paging code see that event.
        return doubleTap || super.dispatchTouchEvent(ev);
    }

    void performGesture(int gesture) {
        // Every gesture goes through one handler in ComponentLauncher, which gets the gesture
        // number, the launcher and this workspace.
        ComponentLauncher.handleGesture(gesture, getContext(), launcher, this);
    }

    void performDoubleTapAction() {
        performGesture(7);
    }

    /**
     * The overview (edit mode): the pages draw back over a dimmed background and the overview's
     * buttons show; a tap on a page or Back leaves it (Launcher.updateWorkspaceState).
     */
    public void showOverview(boolean animated) {
        // The state is set before the animation starts, so any code that checks state sees
        // OVERVIEW at once.
        state = WorkspaceState.OVERVIEW;
        setOverview(true, animated);
    }

    public void showAppWidgets(boolean animated) {
        // Opens the drawer on its widgets tab rather than showing widgets on the desktop.
        launcher.showAppsCustomize(animated, TabType.Widgets, true);
    }

    /**
     * Takes the items of the packages off the desktop and the hotseat, and out of folders.
     */
    void removeItemsByPackageName(ArrayList packageNames) {
        HashSet components = new HashSet();
        // The filter gets the package names and an empty set, and that set is then passed on to
        // removeItemsByComponentName, so removal always goes by component.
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
        // The filter is given empty views and folderItems collections; the loops below apply them
        // only after every item has been filtered, so no page or folder changes while the items
        // are walked.
        filterItems(viewMap.keySet(), new ComponentItemFilter(this, components, folderItems, views, viewMap));
        for (Object view : views) {
            View child = (View) view;
            // A page child is removed from its CellLayout; collectItems gathers only page children
            // and hotseat slots, so anything else is a hotseat slot.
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
                // Only views tagged with an ItemInfo count, and the map is keyed by the item, so
                // each item maps to one view.
                if (page.getChildAt(j).getTag() instanceof ItemInfo) {
                    items.put(page.getChildAt(j).getTag(), page.getChildAt(j));
                }
            }
        }
        for (int id : Launcher.HOTSEAT_SLOTS) {
            // A zero entry in HOTSEAT_SLOTS is skipped without a lookup, and slots whose tag is
            // not an ItemInfo (for example an emptied slot with a null tag) are left out.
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
                // The loop walks a copy of the folder's contents, so the folder can change while
                // the filter runs without disturbing the loop.
                for (ShortcutInfo2 shortcut : new ArrayList<ShortcutInfo2>(((FolderInfo) item).contents)) {
                    if (shortcut.intent != null && shortcut.intent.getComponent() != null) {
                        // Folder apps are reported with their folder as the first argument;
                        // top-level items get null there.
                        filter.filter(item, shortcut, shortcut.intent.getComponent());
                    }
                }
            } else {
                Intent intent = item.getIntent();
                // Items without an intent or without an explicit component are never matched.
                ComponentName component = intent != null ? intent.getComponent() : null;
                if (component != null) {
                    filter.filter(null, item, component);
                }
            }
        }
    }

    // ---- drag and drop: moving items, pushing others aside, making folders, adding from the
    // drawer; the item menu; the overview's dimmed background ----
    DragController dragController;
    /**
     * Reused as the out array of findNearestArea during drag-over and drop.
     */
    int[] targetCell = new int[2];
    /** The middle of the dragged picture, in the page's pixels. */
    float[] dragViewVisualCenter = new float[2];
    /**
     * The page currently highlighted as the drop target; null after onDragExit.
     */
    CellLayout dragTargetLayout;
    Bitmap dragOutline;
    /**
     * Compared with targetCell so the same cell doesn't trigger another reorder; -1 after
     * onDragExit means none.
     */
    int lastReorderX = -1;
    int lastReorderY = -1;
    FolderRing folderRing;
    /** 0 none, 1 a folder would be made, 3 items are pushed aside. */
    private int dragMode;
    private DelayedCallback pendingCallback;
    /**
     * Runs and clears the single pending callback; it is cleared before execute, so the callback
     * can schedule a new one.
     */
    private final Runnable alarm = new Runnable() {
        public void run() {
            DelayedCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.execute();
            }
        }
    };
    /**
     * Overview dim level from 0 to 1; dispatchDraw reads it, and each setOverview animation starts
     * from it.
     */
    private float backgroundAlpha;

    private void setAlarm(DelayedCallback callback, long delay) {
        // Only one callback waits at a time: a new one replaces the old one and restarts the
        // delay.
        removeCallbacks(alarm);
        pendingCallback = callback;
        postDelayed(alarm, delay);
    }

    private void cancelAlarm() {
        removeCallbacks(alarm);
        pendingCallback = null;
    }

    /**
     * The cell where an item of spanX x spanY cells lands whose middle is at the pixel, taken or
     * not.
     */
    static int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, CellLayout layout, int[] out) {
        if (out == null) {
            out = new int[2];
        }
        // Converts the middle to a top-left cell: with 100px cells, x = 250 and spanX 2 give
        // round(2.5 - 1) = 2, which is then clamped to 0..columns - spanX so the item fits.
        out[0] = Math.max(0, Math.min(Math.round((float) pixelX / Math.max(1, layout.getCellWidth()) - spanX / 2f), layout.columns - spanX));
        out[1] = Math.max(0, Math.min(Math.round((float) pixelY / Math.max(1, layout.getCellHeight()) - spanY / 2f), layout.rows - spanY));
        return out;
    }

    /**
     * A long-pressed item of the desktop or the hotseat is picked up; it stays hidden in its place
     * until the drag ends.
     */
    void startDrag(View view) {
        // The drag carries the view's tag as its info and this workspace as its source, which
        // onDropCompleted checks.
        dragController.startDrag(view, this, view.getTag());
        // The view is hidden, not removed, so onDropCompleted can show it again if the drop fails.
        view.setVisibility(INVISIBLE);
    }

    void setDragMode(int mode) {
        if (mode == dragMode) {
            return;
        }
        // Leaving mode 1 cancels the folder ring; leaving mode 3 puts the pushed items on the
        // target page back.
        if (dragMode == 1 && folderRing != null) {
            folderRing.cancel();
            folderRing = null;
        }
        if (dragMode == 3 && dragTargetLayout != null) {
            dragTargetLayout.revertTempState();
        }
        dragMode = mode;
    }

    CellLayout getCurrentDropLayout() {
        // Drops always go to the page currently shown; getChildAt gives null when there is no such
        // child.
        return (CellLayout) getChildAt(currentPage);
    }

    CellLayout getCellLayoutFor(View view) {
        return view.getParent() instanceof CellLayout ? (CellLayout) view.getParent() : null;
    }

    public void onDragStart(DragObject d) {
        // The dragged bitmap is kept as the outline drawn at the drop location.
        dragOutline = d.dragView.getBitmap();
    }

    public void onDragOver(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        // On a page change, onDragExit first clears the old page's highlight, outlines and pending
        // callback.
        if (layout != dragTargetLayout) {
            onDragExit(d);
            dragTargetLayout = layout;
            if (layout == null) {
                return;
            }
            layout.setDropHighlight(true);
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        mapToPage(d, layout);
        int x = (int) dragViewVisualCenter[0];
        int y = (int) dragViewVisualCenter[1];
        targetCell = findNearestArea(x, y, item.spanX, item.spanY, layout, targetCell);
        // A 1x1 lookup at the target cell finds what is under the drop point, ignoring the dragged
        // view itself.
        View over = layout.findOccupant(targetCell[0], targetCell[1], 1, 1, d.sourceView);
        if (willCreateFolder(item, over, layout, x, y)) {
            // A folder ring is armed after 250 ms of hovering; a callback already pending for it
            // is not restarted, so the hover time keeps counting.
            if (dragMode == 0 && !(pendingCallback instanceof FolderRingCallback)) {
                setAlarm(new FolderRingCallback(this, layout, targetCell[0], targetCell[1]), 250L);
            }
            return;
        }
        // Moving away from the app cancels a pending folder ring and drops an active one.
        if (pendingCallback instanceof FolderRingCallback) {
            cancelAlarm();
        }
        if (dragMode == 1) {
            setDragMode(0);
        }
        // A free target gets the drop outline; a taken one previews a push and arms a reorder
        // after 250 ms, at most once per cell and only when no callback is pending.
        if (layout.findOccupant(targetCell[0], targetCell[1], item.spanX, item.spanY, d.sourceView) == null) {
            layout.visualizeDropLocation(d.sourceView, dragOutline, targetCell[0], targetCell[1], item.spanX, item.spanY, false,
                    d.dragView.getVisualizeOffset(), d.dragView.getDragRegion());
        } else if ((lastReorderX != targetCell[0] || lastReorderY != targetCell[1]) && pendingCallback == null) {
            // The last argument to createArea differs per caller: 2 here, 4 in acceptDrop and 1 in
            // onDrop.
            layout.createArea(x, y, item.spanX, item.spanY, item.spanX, item.spanY, d.sourceView, new int[2], new int[2], 2);
            setAlarm(new ReorderCallback(this, dragViewVisualCenter, item.spanX, item.spanY, item.spanX, item.spanY, d.dragView,
                    d.sourceView), 250L);
        }
    }

    /**
     * The middle of the dragged picture in the page's pixels.
     */
    private void mapToPage(DragObject d, CellLayout layout) {
        int[] page = new int[2];
        int[] dragLayer = new int[2];
        layout.getLocationInWindow(page);
        launcher.getDragLayer().getLocationInWindow(dragLayer);
        // The drag view's left edge is the touch point minus the touch offset; half the bitmap
        // gives its middle, and adding the DragLayer's window offset minus the page's turns
        // DragLayer pixels into page pixels. Touch x 500, offset 40, bitmap 80 wide, DragLayer at
        // 0 and page at 20 give 500 - 40 + 40 + 0 - 20 = 480.
        dragViewVisualCenter[0] = d.x - d.xOffset + d.dragView.getBitmap().getWidth() / 2f + dragLayer[0] - page[0];
        dragViewVisualCenter[1] = d.y - d.yOffset + d.dragView.getBitmap().getHeight() / 2f + dragLayer[1] - page[1];
    }

    /**
     * An app that rests near the middle of another app's cell makes a folder with it.
     */
    private static boolean willCreateFolder(ItemInfo item, View over, CellLayout layout, int x, int y) {
        if (over == null || !(over.getTag() instanceof ShortcutInfo2) || !(over instanceof BubbleTextView)
                || !(item instanceof ShortcutInfo2 || item instanceof AppInfo)) {
            return false;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) over.getLayoutParams();
        // Distance from the drop middle to the middle of the occupant's cell, in pixels.
        float dx = x - (lp.cellX + 0.5f) * layout.getCellWidth();
        float dy = y - (lp.cellY + 0.5f) * layout.getCellHeight();
        // A folder forms only within 0.3 of the smaller cell side: with 100x120 cells, closer than
        // 30px.
        return Math.hypot(dx, dy) < 0.3f * Math.min(layout.getCellWidth(), layout.getCellHeight());
    }

    /**
     * d is never read, so clearDropState can pass null.
     */
    public void onDragExit(DragObject d) {
        cancelAlarm();
        setDragMode(0);
        if (dragTargetLayout != null) {
            dragTargetLayout.revertTempState();
            dragTargetLayout.clearDragOutlines();
            dragTargetLayout.setDropHighlight(false);
        }
        dragTargetLayout = null;
        // The last reorder cell is forgotten, so the next page or drag starts fresh.
        lastReorderX = lastReorderY = -1;
    }

    /**
     * The item lands where there is room, or room can be made by pushing, or on an app to make a
     * folder.
     */
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return false;
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        mapToPage(d, layout);
        int x = (int) dragViewVisualCenter[0];
        int y = (int) dragViewVisualCenter[1];
        int[] cell = findNearestArea(x, y, item.spanX, item.spanY, layout, null);
        // Three ways to accept, tried in order: folder mode over a valid app, a free area, or
        // createArea finding room (its first result at 0 or above).
        return (dragMode == 1 && willCreateFolder(item, layout.findOccupant(cell[0], cell[1], 1, 1, d.sourceView), layout, x, y))
                || layout.findOccupant(cell[0], cell[1], item.spanX, item.spanY, d.sourceView) == null
                || layout.createArea(x, y, item.spanX, item.spanY, item.spanX, item.spanY, d.sourceView, null, new int[2], 4)[0] >= 0;
    }

    public void onDrop(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        ItemInfo item = (ItemInfo) d.dragInfo;
        mapToPage(d, layout);
        int x = (int) dragViewVisualCenter[0];
        int y = (int) dragViewVisualCenter[1];
        targetCell = findNearestArea(x, y, item.spanX, item.spanY, layout, targetCell);
        // The screen id comes from the page's index among the children, relying on screenIds
        // matching them.
        long screen = screenIds.get(indexOfChild(layout));
        View over = layout.findOccupant(targetCell[0], targetCell[1], 1, 1, d.sourceView);
        // A folder is made only if mode 1 was reached through the 250 ms hover; a quick drop onto
        // an app does not make one.
        if (dragMode == 1 && willCreateFolder(item, over, layout, x, y)) {
            createFolder(layout, screen, over, d);
            return;
        }
        // the items in the way (as they stand in their rows, not pushed for now) go aside for good
        targetCell = layout.createArea(x, y, item.spanX, item.spanY, item.spanX, item.spanY, d.sourceView, targetCell, new int[2], 1);
        if (item instanceof PendingCustomInfo) {
            // Drawer widgets and the launcher's own items are placed later by posted tasks, not
            // during the drop.
            post(new ItemPlacementTask(this, (PendingCustomInfo) item, item, -100L, screen));
        } else if (item instanceof PendingAddInfo) {
            post(new ShortcutPlacementTask(this, (PendingAddInfo) item, item, -100L, screen));
        } else {
            // A drawer app becomes a new ShortcutInfo2; a desktop or hotseat item moves as itself.
            ItemInfo placed = item instanceof AppInfo ? newShortcut((AppInfo) item) : item;
            View view = d.sourceView;
            // The old view leaves its page; if the item came from a hotseat slot, the slot keeps
            // its view but loses its tag, and a new view is bound below.
            if (view.getParent() instanceof CellLayout) {
                ((CellLayout) view.getParent()).removeView(view);
            } else if (item == placed) {
                // a hotseat slot stays, empty; the item gets a desktop view
                view.setTag(null);
                view = null;
            }
            placed.container = -100L;
            placed.screen = screen;
            placed.cellX = targetCell[0];
            placed.cellY = targetCell[1];
            // A negative id is added as a new row; any other id is moved.
            if (placed.id < 0) {
                LauncherModel.addItemToDatabase(getContext(), placed);
            } else {
                LauncherModel.moveItemInDatabase(getContext(), placed);
            }
            // A view moved from a page goes back into its new cell and is shown; otherwise the
            // launcher binds a fresh view, which requires placed to be a ShortcutInfo2.
            if (view != null && item == placed) {
                layout.addViewToCellLayout(view, placed);
                view.setVisibility(VISIBLE);
            } else {
                launcher.bindShortcut((ShortcutInfo2) placed);
            }
        }
    }

    /**
     * A shortcut of the desktop for a drawer app.
     */
    private static ShortcutInfo2 newShortcut(AppInfo app) {
        ShortcutInfo2 shortcut = new ShortcutInfo2();
        shortcut.itemType = 0;
        shortcut.title = app.title;
        // Copying the intent keeps later changes to the shortcut's intent from reaching the drawer
        // app's intent.
        shortcut.intent = new Intent(app.intent);
        return shortcut;
    }

    /**
     * The app under the drop and the dropped one become a folder in the app's cell.
     */
    private void createFolder(CellLayout layout, long screen, View target, DragObject d) {
        ShortcutInfo2 first = (ShortcutInfo2) target.getTag();
        ShortcutInfo2 second = d.dragInfo instanceof AppInfo ? newShortcut((AppInfo) d.dragInfo) : (ShortcutInfo2) d.dragInfo;
        FolderInfo folder = new FolderInfo();
        folder.title = getContext().getString(R.string.drawer_folder_name);
        folder.container = -100L;
        folder.screen = screen;
        folder.cellX = first.cellX;
        folder.cellY = first.cellY;
        // The folder is stored before the shortcuts, whose container is then set to folder.id.
        LauncherModel.addItemToDatabase(getContext(), folder);
        // The shared folders map is updated under its own lock.
        synchronized (LauncherModel.folders) {
            LauncherModel.folders.put(folder.id, folder);
        }
        layout.removeView(target);
        // The dropped item's view is removed only when it came from this workspace; a hotseat slot
        // keeps its view, emptied.
        if (d.dragSource == this) {
            if (d.sourceView.getParent() instanceof CellLayout) {
                ((CellLayout) d.sourceView.getParent()).removeView(d.sourceView);
            } else {
                d.sourceView.setTag(null);
            }
        }
        for (ShortcutInfo2 shortcut : new ShortcutInfo2[] {first, second}) {
            shortcut.container = folder.id;
            shortcut.screen = -1;
            // Each shortcut's cellX is its position in the folder: 0 for the app that was under
            // the drop, 1 for the dropped one.
            shortcut.cellX = folder.contents.size();
            shortcut.cellY = 0;
            folder.contents.add(shortcut);
            if (shortcut.id < 0) {
                LauncherModel.addItemToDatabase(getContext(), shortcut);
            } else {
                LauncherModel.moveItemInDatabase(getContext(), shortcut);
            }
        }
        launcher.bindFolder(folder);
    }

    /**
     * Empty; the overload that takes a view and a DragObject does the end-of-drag work.
     */
    public void onDragEnd() {
    }

    /**
     * Told by the drag controller when a drag ends: the drop is finished after this pass
     * (DropCompletedTask).
     */
    void onDragEnd(View target, DragObject d, boolean moved, boolean success) {
        // The result is deferred by a post; restore is the inverse of success.
        post(new DropCompletedTask(this, target, d, moved, !success));
    }

    /**
     * After a drop: an item that didn't land shows in its place again, and one that was only
     * pressed (not moved) opens its action popup.
     */
    void onDropCompleted(View target, DragObject d, boolean moved, boolean restore) {
        // Drags from other sources need no cleanup here.
        if (d.dragSource != this) {
            return;
        }
        View view = d.sourceView;
        // An emptied hotseat slot (null tag) stays hidden.
        if (view.getTag() != null) {
            view.setVisibility(VISIBLE);
        }
        // A press without movement opens the item's action popup instead of moving it.
        if (!moved && view.getTag() instanceof ItemInfo) {
            showActionPopup(view, (ItemInfo) view.getTag(), d);
        }
    }

    void clearDropState() {
        // onDragExit does not read its DragObject, so null is passed.
        onDragExit(null);
        dragOutline = null;
    }

    private void showActionPopup(View view, ItemInfo item, DragObject d) {
        int[] actions;
        // Folders and PendingItemInfo items get two actions each and anything else six;
        // WorkspaceItemActionListener handles the chosen id.
        if (item instanceof FolderInfo) {
            actions = new int[] {105, 102};
        } else if (item instanceof PendingItemInfo) {
            actions = new int[] {104, 102};
        } else {
            actions = new int[] {101, 102, 103, 105, 106, 107};
        }
        new ItemActionPopup(actions, new WorkspaceItemActionListener(this, item, view), view, d).show(launcher, item.title);
    }

    /**
     * The desktop and hotseat views of the items that start the intent.
     */
    ArrayList<View> findViewsForIntent(Intent intent) {
        ArrayList<View> views = new ArrayList<View>();
        HashMap items = collectItems();
        for (Object item : items.keySet()) {
            Intent itemIntent = ((ItemInfo) item).getIntent();
            // Intent.filterEquals compares action, data, type, component and categories but not
            // extras, so intents that differ only in extras match.
            if (itemIntent != null && intent != null && itemIntent.filterEquals(intent)) {
                views.add((View) items.get(item));
            }
        }
        return views;
    }

    void setOverview(boolean on, boolean animated) {
        // The animation starts from the current alpha, so reversing it midway does not jump.
        ValueAnimator alpha = AnimatorUtils.createValueAnimator(backgroundAlpha, on ? 1f : 0f);
        alpha.addUpdateListener(new WorkspaceAlphaUpdateListener(this));
        AnimatorSet set = AnimatorUtils.createAnimatorSet();
        // The pages shrink to 80% in the overview and return to full size, together with the
        // background fade.
        set.playTogether(alpha, AnimatorUtils.createPropertyAnimator(this, "scaleX", on ? 0.8f : 1f),
                AnimatorUtils.createPropertyAnimator(this, "scaleY", on ? 0.8f : 1f));
        // A zero duration applies the end values at once in the non-animated case.
        set.setDuration(animated ? 250L : 0L);
        set.start();
        launcher.findViewById(R.id.overview_panel).setVisibility(on ? VISIBLE : GONE);
    }

    /**
     * The background behind the pages darkens in the overview.
     */
    void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backgroundAlpha > 0f) {
            // At alpha 1 this is 0x60 << 24, black at alpha 0x60 of 0xFF; the dim is drawn before
            // the pages so they stay on top of it.
            canvas.drawColor((int) (backgroundAlpha * 0x60) << 24);
        }
        super.dispatchDraw(canvas);
    }
}
