/*
 * Tests drag and drop on the desktop by sending motion events to the launcher's drag layer. It
 * also holds the static helpers the other test classes import: page and point lookups, raw
 * touches, clock advances, a scripted drag, a long press, popup action picking and favorites row
 * queries. Every point is in drag-layer coordinates: the point helpers map view or cell rectangles
 * into the drag layer with offsetDescendantRectToMyCoords before any touch is sent. Each test
 * checks both where the views sit in the CellLayout and what the LauncherProvider rows store.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drag and drop through the drag layer with motion events: moving, pushing aside, folders, adding
 * from the drawer and the widgets tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DragAndDropTest {
    /**
     * Application context used for fake installs, favorites inserts and queries.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    private final ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Dialer");

    /**
     * Mail always sits at (0, 0) on screen 1, and Phone at the caller's cell. Each test places
     * Phone to get the free cell, the collision or the folder target it needs.
     */
    private Launcher startWithTwoApps(int phoneX, int phoneY) {
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.installApp(context, phone.getPackageName(), phone.getClassName(), "Phone");
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", mail, -100, 1, 0, 0);
        TestHost.addShortcut(context, "Phone", phone, -100, 1, phoneX, phoneY);
        return TestHost.startLauncher();
    }

    /**
     * The workspace's first child. Each test adds a single screen, so this is the page its
     * shortcuts load onto.
     */
    static CellLayout page() {
        return (CellLayout) Launcher.workspace.getChildAt(0);
    }

    /** A point of the view, (fx, fy) of its size, in the drag layer. */
    static int[] pointOf(Launcher launcher, View view, float fx, float fy) {
        // Starting the rectangle at the view's scroll offset cancels the scroll that the mapping
        // subtracts. The result is the view's own on-screen box, whether or not it scrolls its
        // content.
        Rect rect = new Rect(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
        launcher.getDragLayer().offsetDescendantRectToMyCoords(view, rect);
        // Fractions of the box, truncated to pixels. For example, left 40 and width 100 with fx
        // 0.5 give x 90.
        return new int[] {(int) (rect.left + fx * rect.width()), (int) (rect.top + fy * rect.height())};
    }

    /** A point of the page's cell, (fx, fy) of its size, in the drag layer. */
    static int[] cellPoint(Launcher launcher, int cellX, int cellY, float fx, float fy) {
        // Cells are counted from the page's top-left corner in whole cell sizes. For example, page
        // left 10, cell width 80, cellX 2 and fx 0.5 give x = 10 + 2.5 * 80 = 210.
        CellLayout page = page();
        Rect rect = new Rect(0, 0, page.getWidth(), page.getHeight());
        launcher.getDragLayer().offsetDescendantRectToMyCoords(page, rect);
        return new int[] {(int) (rect.left + (cellX + fx) * page.getCellWidth()), (int) (rect.top + (cellY + fy) * page.getCellHeight())};
    }

    static void touch(Launcher launcher, int action, int[] point) {
        // Both the down time and the event time are the current uptime. Between events that clock
        // moves only when idle advances the main looper.
        long now = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    static void idle(long millis) {
        // Runs every main-looper task due within the interval and moves the clock forward by it,
        // so timers such as the long press can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Holds the finger on the view until the long press, moves it to the point in steps, rests, lets go. */
    static void drag(Launcher launcher, View view, int[] to, long rest) {
        int[] from = pointOf(launcher, view, 0.5f, 0.5f);
        // A one-second hold starts the drag before any move is sent.
        touch(launcher, MotionEvent.ACTION_DOWN, from);
        idle(1000);
        // The midpoint move is sent twice with no time passing, then the final move to the target.
        touch(launcher, MotionEvent.ACTION_MOVE, new int[] {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
        touch(launcher, MotionEvent.ACTION_MOVE, new int[] {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        // rest is how long the finger stays on the target before lifting. The folder test passes
        // 400 ms, and plain moves pass 0.
        idle(rest);
        touch(launcher, MotionEvent.ACTION_UP, to);
        idle(1000);
        // After the second of idling for drop animations, TestHost.idle runs any work still
        // pending, so the rows can be queried right away.
        TestHost.idle();
    }

    /** A long press that lets go without moving: the item's action popup opens. */
    static void longPress(Launcher launcher, View view) {
        // The window is marked focused first. The hold then fires the long press, and releasing in
        // place opens the popup instead of starting a drag.
        launcher.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        int[] point = pointOf(launcher, view, 0.5f, 0.5f);
        touch(launcher, MotionEvent.ACTION_DOWN, point);
        idle(1000);
        touch(launcher, MotionEvent.ACTION_UP, point);
        idle(500);
    }

    /** Picks the action by its label in the open action popup. */
    static void pickAction(String label) {
        // Reads the latest dialog as an AlertDialog and compares each list item with the label by
        // equals. Clicking the match is followed by half a second of idling. If nothing matches,
        // the test fails with the missing label.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                idle(500);
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /** The row's values, by the title. */
    static Cursor row(Context context, String where, String... args) {
        // where is any selection on favorites, with its ? placeholders filled from args in order.
        // The cursor comes back on its first row, and the test fails if no row matches.
        Cursor c = context.getContentResolver().query(LauncherProvider.getContentUri("favorites", false), null, where, args, null);
        assertTrue(c.moveToFirst());
        return c;
    }

    static int intOf(Cursor c, String column) {
        // getColumnIndexOrThrow turns a mistyped column name into an exception instead of a read
        // of column -1.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    @Test
    public void aDropOnAFreeCellMovesTheItemAndItsRow() {
        // Phone at (3, 4) keeps it out of the way of the move from (0, 0) to the free cell (2, 3).
        Launcher launcher = startWithTwoApps(3, 4);
        View mailView = page().getChildAt(0, 0);

        drag(launcher, mailView, cellPoint(launcher, 2, 3, 0.5f, 0.5f), 0);

        assertEquals(mailView, page().getChildAt(2, 3));
        Cursor c = row(context, "title=?", "Mail");
        assertEquals(2, intOf(c, "cellX"));
        assertEquals(3, intOf(c, "cellY"));
    }

    @Test
    public void aDropOnATakenCellPushesTheOtherItemAside() {
        Launcher launcher = startWithTwoApps(1, 0);
        View phoneView = page().getChildAt(1, 0);

        // The drop lands at 0.2 of Phone's cell width, near its edge instead of its middle. Phone
        // is pushed one column right and Mail takes its cell.
        drag(launcher, page().getChildAt(0, 0), cellPoint(launcher, 1, 0, 0.2f, 0.5f), 0);

        assertEquals(phoneView, page().getChildAt(2, 0));
        assertEquals(1, intOf(row(context, "title=?", "Mail"), "cellX"));
        assertEquals(2, intOf(row(context, "title=?", "Phone"), "cellX"));
    }

    @Test
    public void anAppRestingOnAnotherMakesAFolderThatOpensAndStartsItsApps() {
        Launcher launcher = startWithTwoApps(2, 2);

        // Centred on Phone with 400 ms of rest, the drop makes a folder in Phone's cell, holding
        // both apps, and leaves (0, 0) empty.
        drag(launcher, page().getChildAt(0, 0), cellPoint(launcher, 2, 2, 0.5f, 0.5f), 400);

        Cursor folder = row(context, "itemType=?", "2");
        assertEquals(2, intOf(folder, "cellX"));
        assertEquals(2, intOf(folder, "cellY"));
        long folderId = folder.getLong(folder.getColumnIndexOrThrow("_id"));
        assertEquals(folderId, intOf(row(context, "title=?", "Mail"), "container"));
        assertEquals(folderId, intOf(row(context, "title=?", "Phone"), "container"));
        FolderIcon icon = (FolderIcon) page().getChildAt(2, 2);
        assertEquals(null, page().getChildAt(0, 0));

        icon.performClick();
        idle(500);
        ViewGroup apps = (ViewGroup) launcher.folderAnimationView.findViewById(R.id.folder_content);
        assertEquals(2, apps.getChildCount());
        // Child 1 of the open folder is Mail, as the started component shows.
        apps.getChildAt(1).performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.onBackPressed();
        idle(500);
        // After back, the folder icon must be visible again and the open-folder view detached.
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(null, launcher.folderAnimationView.getParent());
    }

    @Test
    public void anAppDraggedFromTheDrawerBecomesADesktopShortcut() {
        Launcher launcher = startWithTwoApps(1, 0);
        launcher.findViewById(R.id.all_apps_button).performClick();
        DrawerTest.settle(launcher);
        // Finds Phone by its label instead of its position on the drawer's first page.
        AppsPage apps = (AppsPage) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);
        View phoneInDrawer = null;
        for (int i = 0; i < apps.getChildCount(); i++) {
            if ("Phone".equals(((TextView) apps.getChildAt(i)).getText().toString())) {
                phoneInDrawer = apps.getChildAt(i);
            }
        }

        drag(launcher, phoneInDrawer, cellPoint(launcher, 3, 4, 0.5f, 0.5f), 0);

        // Dropping on the desktop closes the drawer. The new row is a plain shortcut (itemType 0)
        // in cell (3, 4).
        assertEquals(View.GONE, launcher.appsCustomizeTabHost.getVisibility());
        Cursor c = row(context, "cellX=? AND cellY=?", "3", "4");
        assertEquals("Phone", c.getString(c.getColumnIndexOrThrow("title")));
        assertEquals(0, intOf(c, "itemType"));
        assertEquals("Phone", ((TextView) page().getChildAt(3, 4)).getText().toString());
    }

    @Test
    public void aWidgetFromTheWidgetsTabIsPlacedResizedAndRemoved() {
        // A fake provider of at least 100 by 40 is registered. Binding is allowed, so a drop can
        // bind the widget without asking.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        clock.label = "Clock";
        clock.minWidth = 100;
        clock.minHeight = 40;
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(clock);
        shadowOf(AppWidgetManager.getInstance(context)).setAllowedToBindAppWidgets(true);
        TestHost.addScreen(context, 1, 0);
        Launcher launcher = TestHost.startLauncher();
        Launcher.workspace.showAppWidgets(true);
        DrawerTest.settle(launcher);
        ViewGroup tab = (ViewGroup) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < tab.getChildCount(); i++) {
            labels.add(((TextView) tab.getChildAt(i)).getText().toString());
        }
        // The installed provider is listed first, ahead of the two built-in entries.
        assertEquals(Arrays.asList("Clock", "Blank space", "App Picks"), labels);

        // Dropped at the left edge of cell (1, 1), the two-cell-wide widget is stored from cellX
        // 0. It also covers (1, 1), which is where the view is looked up.
        drag(launcher, tab.getChildAt(0), cellPoint(launcher, 1, 1, 0f, 0.5f), 0);
        Cursor c = row(context, "itemType=?", "4");
        assertEquals(0, intOf(c, "cellX"));
        assertEquals(1, intOf(c, "cellY"));
        assertEquals(2, intOf(c, "spanX"));
        View widget = page().getChildAt(1, 1);
        assertTrue(widget instanceof LauncherWidgetView);
        assertEquals(intOf(c, "appWidgetId"), ((PendingItemInfo) widget.getTag()).appWidgetId);

        longPress(launcher, widget);
        pickAction("Resize");
        View frame = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        assertTrue(frame instanceof WidgetResizeFrame);
        // At 0.98 of the frame's width the finger is on its right edge. Moving one cell width
        // right grows spanX from 2 to 3, so the widget now also covers (2, 1). No idling happens
        // between these events.
        int[] edge = pointOf(launcher, frame, 0.98f, 0.5f);
        touch(launcher, MotionEvent.ACTION_DOWN, edge);
        touch(launcher, MotionEvent.ACTION_MOVE, new int[] {edge[0] + page().getCellWidth(), edge[1]});
        touch(launcher, MotionEvent.ACTION_UP, new int[] {edge[0] + page().getCellWidth(), edge[1]});
        assertEquals(3, intOf(row(context, "itemType=?", "4"), "spanX"));
        assertEquals(widget, page().getChildAt(2, 1));

        longPress(launcher, widget);
        pickAction("Remove");
        // Remove detaches the view and deletes the widget's only row.
        assertEquals(null, widget.getParent());
        Cursor left = context.getContentResolver().query(LauncherProvider.getContentUri("favorites", false), null, "itemType=?", new String[] {"4"}, null);
        assertEquals(0, left.getCount());
    }

    @Test
    public void pushingGoesTheOtherWayWhenARowIsFullToItsEndAndAFullPageHasNoRoom() {
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.addScreen(context, 1, 0);
        for (int x = 1; x < 4; x++) {
            TestHost.addShortcut(context, "Mail" + x, mail, -100, 1, x, 0);
        }
        TestHost.startLauncher();
        CellLayout page = page();
        View first = page.getChildAt(1, 0);

        // Asks for one cell at a point just inside column 1 of row 0. Row 0 is filled from column
        // 1 to its end by Mail1 to Mail3, so there is no room to the right. The expected result is
        // cell (1, 0), with Mail1 pushed left to (0, 0) and Mail3 unmoved.
        int[] cell = page.createArea(page.getCellWidth() + 5, page.getCellHeight() / 2, 1, 1, 1, 1, null, null, new int[2], 1);

        assertEquals(Arrays.asList(1, 0), Arrays.asList(cell[0], cell[1]));
        assertEquals(first, page.getChildAt(0, 0));
        assertEquals(0, intOf(row(context, "title=?", "Mail1"), "cellX"));
        assertEquals(3, intOf(row(context, "title=?", "Mail3"), "cellX"));
        // Fills every still-empty cell with a bare View tagged by a ShortcutInfo2. Index 0 is
        // skipped because Mail1 now holds (0, 0). With the page full, createArea must return -1 in
        // its first slot.
        for (int i = 1; i < page.rows * page.columns; i++) {
            ShortcutInfo2 item = new ShortcutInfo2();
            item.cellX = i % page.columns;
            item.cellY = i / page.columns;
            if (page.getChildAt(item.cellX, item.cellY) == null) {
                page.addViewToCellLayout(new View(context), item);
            }
        }
        assertEquals(-1, page.createArea(5, 5, 1, 1, 1, 1, null, null, new int[2], 4)[0]);
    }

    @Test
    public void aFolderRowLoadsBackAsAFolderInItsCellWithItsAppsAndItsTitleCanBeChanged() {
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.addScreen(context, 4, 0);
        // The folder row is written directly with _id 10. The two shortcuts use 10 as their
        // container and screen -1, so loading has to rebuild the folder in cell (3, 1) on screen 4
        // with both apps.
        android.content.ContentValues folder = new android.content.ContentValues();
        folder.put("_id", 10);
        folder.put("title", "Work");
        folder.put("itemType", 2);
        folder.put("container", -100);
        folder.put("screen", 4);
        folder.put("cellX", 3);
        folder.put("cellY", 1);
        context.getContentResolver().insert(LauncherProvider.getContentUri("favorites", true), folder);
        TestHost.addShortcut(context, "Mail", mail, 10, -1, 0, 0);
        TestHost.addShortcut(context, "Mail too", mail, 10, -1, 1, 0);
        Launcher launcher = TestHost.startLauncher();

        FolderIcon icon = (FolderIcon) page().getChildAt(3, 1);
        assertEquals("Work", ((TextView) icon.findViewById(R.id.folder_icon_title)).getText().toString());
        // Clicking opens the folder at once: its content count is read without idling.
        icon.performClick();
        assertEquals(2, ((ViewGroup) launcher.folderAnimationView.findViewById(R.id.folder_content)).getChildCount());
        launcher.onBackPressed();
        idle(500);

        longPress(launcher, icon);
        pickAction("Edit");
        // The edit dialog's new name must reach both the folder's title view and its row.
        AlertDialog editor = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) editor.findViewById(R.id.name_input)).setText("Play");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("Play", ((TextView) icon.findViewById(R.id.folder_icon_title)).getText().toString());
        Cursor c = row(context, "_id=?", "10");
        assertEquals("Play", c.getString(c.getColumnIndexOrThrow("title")));
    }

    @Test
    public void theBlankSpaceWidgetTakesItsOwnSpanAndAppWidgetsTheCellsOfTheirLeastSize() {
        TestHost.addScreen(context, 1, 0);
        Launcher launcher = TestHost.startLauncher();
        Launcher.workspace.showAppWidgets(true);
        DrawerTest.settle(launcher);
        ViewGroup tab = (ViewGroup) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);

        // No providers are installed here, so the tab's first child is the blank-space entry. It
        // is stored as a single cell where it was dropped, with the customType checked below.
        drag(launcher, tab.getChildAt(0), cellPoint(launcher, 2, 3, 0.5f, 0.5f), 0);

        Cursor c = row(context, "itemType=?", "5");
        assertEquals(8080, intOf(c, "customType"));
        assertEquals(Arrays.asList(2, 3, 1, 1), Arrays.asList(intOf(c, "cellX"), intOf(c, "cellY"), intOf(c, "spanX"), intOf(c, "spanY")));
        assertTrue(page().getChildAt(2, 3) instanceof com.fentenia.slauncher.widget.SpaceWidget);
        // The App Picks widget takes three cells of a row.
        Launcher.workspace.showAppWidgets(true);
        DrawerTest.settle(launcher);
        tab = (ViewGroup) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);
        drag(launcher, tab.getChildAt(1), cellPoint(launcher, 0, 0, 0.5f, 0.5f), 0);
        c = row(context, "customType=?", "8082");
        assertEquals(Arrays.asList(3, 1), Arrays.asList(intOf(c, "spanX"), intOf(c, "spanY")));
        // Checks AppWidgetHolder's span directly, without any drop, for a widget whose 500 by 70
        // minimum size is larger than the earlier ones. The expected result is 4 by 2.
        AppWidgetProviderInfo wide = new AppWidgetProviderInfo();
        wide.minWidth = 500;
        wide.minHeight = 70;
        AppWidgetHolder holder = new AppWidgetHolder(wide, 80, 66, 4, 5);
        assertEquals(Arrays.asList(4, 2), Arrays.asList(holder.spanX, holder.spanY));
    }
}
