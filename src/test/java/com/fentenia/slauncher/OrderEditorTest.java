/*
 * Installs apps, opens the drawer's order editor from the launcher and drags cells with synthetic
 * long-press gestures. It then reads back what Save wrote to ItemDatabase and how
 * AppOrderComparator and the drawer sort the apps. openEditor depends on
 * DraggableGridViewPagerTestActivity.start recording an intent on the launcher's shadow, which
 * Robolectric then builds into a visible activity. The grid is taken as 4 columns by 4 rows of
 * equal cells, so cell n lies at column n % 4 and row n / 4. Stored positions are compared as
 * "title position" text in loadAll order.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fentenia.draggablegridviewpager.AppOrderComparator;
import com.fentenia.draggablegridviewpager.DraggableGridViewPager;
import com.fentenia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.fentenia.slauncher.db.ItemDatabase;
import com.fentenia.slauncher.db.ItemEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The drawer order editor: long-press drags rearrange the apps, Save stores the order, and the
 * drawer's custom sort follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEditorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dragsRenumberTheAppsBetweenAndSaveMakesTheOrderTheDrawersCustomOrder() {
        for (String name : new String[] {"Alpha", "Bravo", "Charlie", "Delta", "Echo"}) {
            // All five apps share the class name com.example.Main but have different packages, so
            // each one is a separate app.
            TestHost.installApp(context, "com.example." + name.toLowerCase(), "com.example.Main", name);
        }
        Launcher launcher = TestHost.startLauncher();

        // First run: the apps by title; Echo goes up to the second cell.
        DraggableGridViewPagerTestActivity editor = openEditor(launcher);
        // Moving cell 4 (Echo) to cell 1 pushes Bravo, Charlie and Delta down one place and leaves
        // Alpha at 0.
        drag(editor, 4, 1);
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("Alpha 0, Echo 1, Bravo 2, Charlie 3, Delta 4", stored());
        // Save also sets pref_sort_mode to 0, and sorting the model's apps with AppOrderComparator
        // must then give the saved order.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_sort_mode", -1));
        ArrayList apps = new ArrayList(LauncherAppState.getInstance().getModel().allApps.apps);
        Collections.sort(apps, new AppOrderComparator(context));
        assertEquals("[Alpha, Echo, Bravo, Charlie, Delta]", titles(apps));

        // Next run: the stored order; Alpha goes down to the fourth cell. Close drops a move.
        editor = openEditor(launcher);
        // Starting from Alpha, Echo, Bravo, Charlie, Delta, moving cell 0 to cell 3 gives Echo,
        // Bravo, Charlie, Alpha, Delta.
        drag(editor, 0, 3);
        editor.findViewById(R.id.save).performClick();
        assertEquals("Echo 0, Bravo 1, Charlie 2, Alpha 3, Delta 4", stored());
        editor = openEditor(launcher);
        drag(editor, 4, 0);
        // Close leaves the database as it was, so moving Delta to cell 0 is not kept.
        editor.findViewById(R.id.close).performClick();
        assertEquals("Echo 0, Bravo 1, Charlie 2, Alpha 3, Delta 4", stored());
    }

    /** Forty apps, six of them in a saved order: the sorts of the drawer and the editor hold. */
    @Test
    public void appsInstalledAfterASaveComeAfterTheSavedOrderInTheDrawerAndTheEditor() {
        for (int i = 0; i < 40; i++) {
            // Titles App 100 to App 139 all have three digits, so sorting by title matches install
            // order. At i == 5 six apps exist and Save stores them, and the other 34 are installed
            // after the save.
            TestHost.installApp(context, "com.example.app" + i, "com.example.Main", "App " + (100 + i));
            if (i == 5) {
                openEditor(TestHost.startLauncher()).findViewById(R.id.save).performClick();
            }
        }
        Launcher launcher = TestHost.startLauncher();
        // The first six drawer titles must be the saved six. The HashSet size of 40 shows every
        // app appears exactly once.
        ArrayList<String> drawer = DrawerTest.titles(launcher);
        assertEquals("[App 100, App 101, App 102, App 103, App 104, App 105]", drawer.subList(0, 6).toString());
        assertEquals(40, new HashSet<String>(drawer).size());

        DraggableGridViewPager grid = (DraggableGridViewPager) openEditor(launcher).findViewById(R.id.gridViewPager);
        ArrayList<String> editor = new ArrayList<String>();
        // The editor's order is read from its grid children's AppInfo tags and must match the
        // drawer's list item for item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            editor.add(String.valueOf(((AppInfo) grid.getChildAt(i).getTag()).title));
        }
        assertEquals(drawer, editor);
    }

    private static DraggableGridViewPagerTestActivity openEditor(Launcher launcher) {
        DraggableGridViewPagerTestActivity.start(launcher);
        return Robolectric.buildActivity(DraggableGridViewPagerTestActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
    }

    /** A long press on the cell from, then the finger moves to the cell to and lets go. */
    private static void drag(DraggableGridViewPagerTestActivity editor, int from, int to) {
        DraggableGridViewPager grid = (DraggableGridViewPager) editor.findViewById(R.id.gridViewPager);
        // For example, with a 400×400 grid each cell is 100×100, and cell 4 (column 0, row 1) is
        // pressed at (50, 150).
        float cellWidth = grid.getWidth() / 4f;
        float cellHeight = grid.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, (from % 4 + 0.5f) * cellWidth, (from / 4 + 0.5f) * cellHeight, 0));
        // The finger is held past the long-press timeout before moving, so the grid takes the cell
        // for dragging. The move and the up share one eventTime, so the finger jumps straight to
        // the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long now = SystemClock.uptimeMillis();
        float x = (to % 4 + 0.5f) * cellWidth;
        float y = (to / 4 + 0.5f) * cellHeight;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, y, 0));
        // Running the looper until idle lets whatever the drop posted finish before the caller
        // saves or closes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stored() {
        StringBuilder order = new StringBuilder();
        for (ItemEntry entry : ItemDatabase.getInstance(context).loadAll()) {
            order.append(order.length() > 0 ? ", " : "").append(entry.title).append(' ').append(entry.position);
        }
        return order.toString();
    }

    private static String titles(ArrayList apps) {
        ArrayList<String> titles = new ArrayList<String>();
        for (Object app : apps) {
            titles.add(String.valueOf(((AppInfo) app).title));
        }
        return titles.toString();
    }
}
