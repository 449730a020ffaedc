/*
 * Exercises the desktop gestures, where each gesture preference holds an action id. The tests
 * build two-finger, swipe, double-tap and menu long-press input by hand, send it to the Workspace
 * or Launcher, and read the next started activity to see which action ran. assignApp stores action
 * 6 with a component whose package is the preference key itself, so the started package names the
 * gesture that fired. event builds every MotionEvent, and the gesture helpers only choose points
 * and times.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.ComponentLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesktopGesturesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void readGestureSettingsAgain() {
        // The flag is a static field on Workspace, so it is set again before each test so the
        // settings each test stores are read again.
        Workspace.gestureSettingChanged = true;
    }

    /** Gives the gesture of key the app "key/key.Main" as its action (6). */
    private void assignApp(String key) {
        SettingsStore.putString(context, key, "6");
        // The _string value is the key, the key plus ".Main", and the key again, each followed by
        // a semicolon.
        SettingsStore.putString(context, key + "_string", key + ";" + key + ".Main;" + key + ";");
    }

    private static String startedPackage(Launcher launcher) {
        // Null means nothing was launched since the last read; reading also takes the intent off
        // the queue.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return started == null ? null : started.getComponent().getPackageName();
    }

    @Test
    public void eachDesktopGestureRunsItsStoredAction() {
        String[] keys = {"pref_guesture_pinch_in", "pref_guesture_pinch_out", "pref_guesture_two_fingers_up",
                "pref_guesture_two_fingers_down", "pref_guesture_two_fingers_rotate_ccw", "pref_guesture_two_fingers_rotate_cw",
                "pref_guesture_swipe_up", "pref_guesture_swipe_down", "pref_guesture_desktop_double_tap",
                "pref_guesture_long_press_menu_button"};
        for (String key : keys) {
            assignApp(key);
        }
        Launcher launcher = TestHost.startLauncher();
        Workspace workspace = Launcher.workspace;

        // Pinch in: the fingers start 280 by 420 px apart and end 120 by 160 apart, near the same
        // centre.
        twoFingers(workspace, new float[]{20, 20, 300, 440}, new float[]{100, 140, 220, 300});
        assertEquals(keys[0], startedPackage(launcher));
        twoFingers(workspace, new float[]{100, 140, 220, 300}, new float[]{20, 20, 300, 440});
        assertEquals(keys[1], startedPackage(launcher));
        // Both fingers move up 250 px together.
        twoFingers(workspace, new float[]{100, 400, 220, 400}, new float[]{100, 150, 220, 150});
        assertEquals(keys[2], startedPackage(launcher));
        twoFingers(workspace, new float[]{100, 150, 220, 150}, new float[]{100, 400, 220, 400});
        assertEquals(keys[3], startedPackage(launcher));
        // Screen y grows downward, so going from turn(0) to turn(-30) turns the pair 30 degrees
        // anticlockwise as seen.
        twoFingers(workspace, turn(0), turn(-30));
        assertEquals(keys[4], startedPackage(launcher));
        twoFingers(workspace, turn(0), turn(30));
        assertEquals(keys[5], startedPackage(launcher));
        // A straight 300 px swipe up the middle.
        swipe(workspace, 160, 400, 160, 100);
        assertEquals(keys[6], startedPackage(launcher));
        swipe(workspace, 160, 100, 160, 400);
        assertEquals(keys[7], startedPackage(launcher));
        doubleTap(workspace);
        assertEquals(keys[8], startedPackage(launcher));
        // The menu long press goes to the Launcher, not the workspace.
        longPressMenu(launcher);
        assertEquals(keys[9], startedPackage(launcher));
    }

    @Test
    public void theStoredActionsStartWhatTheyName() {
        Launcher launcher = TestHost.startLauncher();
        String key = "pref_guesture_long_press_menu_button";
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClassName("com.example.mail", "com.example.mail.Compose");
        // The shortcut is stored as a URI, and action 8 is expected to start it.
        SettingsStore.setGestureShortcutUri(context, key, shortcut.toUri(0));
        // Registers an activity for global search so that action 11 has something to start.
        IntentFilter search = new IntentFilter(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        search.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName searchApp = new ComponentName("com.example.search", "com.example.search.Search");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(searchApp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(searchApp, search);
        // Indexed by action id, this holds the expected intent action or component class; the loop
        // skips ids with null.
        String[] expected = {null, null, "com.android.settings.Settings", LauncherSetting.class.getName(), null, null, null,
                "com.example.mail.Compose", null, "com.android.systemui.recent.RecentsActivity", null,
                SearchManager.INTENT_ACTION_GLOBAL_SEARCH, Intent.ACTION_SEARCH_LONG_PRESS};
        for (int action = 1; action <= 12; action++) {
            if (expected[action] == null) {
                continue;
            }
            SettingsStore.putString(context, key, String.valueOf(action));
            longPressMenu(launcher);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            // Some actions start by intent action and others by component class, so either may
            // match.
            assertTrue(expected[action].equals(started.getAction()) || expected[action].equals(started.getComponent().getClassName()));
        }
        // Action 10 starts nothing checked here; it must turn on the fullscreen setting and set
        // the window flag.
        SettingsStore.putString(context, key, "10");
        longPressMenu(launcher);
        assertTrue(SettingsStore.isFullscreen(context));
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void gesturesBelowTheirThresholdsOrAcrossTheScreenDoNothing() {
        for (String key : new String[]{"pref_guesture_pinch_in", "pref_guesture_pinch_out", "pref_guesture_two_fingers_up",
                "pref_guesture_two_fingers_down", "pref_guesture_two_fingers_rotate_ccw", "pref_guesture_swipe_up",
                "pref_guesture_swipe_down"}) {
            assignApp(key);
        }
        Launcher launcher = TestHost.startLauncher();
        Workspace workspace = Launcher.workspace;

        // A pinch from 200 by 300 px apart to 120 by 160, a 150 px two-finger rise and a 10-degree
        // turn must all stay below their thresholds.
        twoFingers(workspace, new float[]{60, 80, 260, 380}, new float[]{100, 140, 220, 300});
        twoFingers(workspace, new float[]{100, 400, 220, 400}, new float[]{100, 250, 220, 250});
        twoFingers(workspace, turn(0), turn(-10));
        // Sideways flings that drift up (right) or down (left) are page flings, not swipes.
        swipe(workspace, 20, 300, 300, 200);
        swipe(workspace, 300, 200, 20, 300);
        assertNull(startedPackage(launcher));
        // A small clockwise turn across the 180-degree line is still clockwise, so ccw stays idle.
        twoFingers(workspace, turn(170), turn(190));
        assertNull(startedPackage(launcher));
        // Going from turn(-170) to turn(-190) crosses the same line anticlockwise, and the ccw
        // action must fire.
        twoFingers(workspace, turn(-170), turn(-190));
        assertEquals("pref_guesture_two_fingers_rotate_ccw", startedPackage(launcher));
    }

    @Test
    public void onlyTheExactIdsZeroToTwelveAreActions() {
        // Only the plain decimal forms of 0 to 12 parse; 13, a leading zero and a leading space
        // all give -1.
        assertEquals(0, ComponentLauncher.parseGestureId("0"));
        assertEquals(12, ComponentLauncher.parseGestureId("12"));
        assertEquals(-1, ComponentLauncher.parseGestureId("13"));
        assertEquals(-1, ComponentLauncher.parseGestureId("03"));
        assertEquals(-1, ComponentLauncher.parseGestureId(" 3"));
        // With nothing stored, the swipe-up action must read as 0.
        assertEquals(0, SettingsStore.getSwipeUpAction(context));
    }

    static void longPressMenu(Launcher launcher) {
        long down = SystemClock.uptimeMillis();
        // A down press followed by a repeat of it 600 ms later, with repeat count 1 and
        // FLAG_LONG_PRESS, is the pair Android sends for a held key.
        KeyEvent press = new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0);
        launcher.dispatchKeyEvent(press);
        launcher.dispatchKeyEvent(KeyEvent.changeTimeRepeat(press, down + 600, 1, press.getFlags() | KeyEvent.FLAG_LONG_PRESS));
    }

    /** Two fingers at angle degrees around the point (160, 235), 160 px apart. */
    static float[] turn(double degrees) {
        // For 0 degrees, dx is 80 and dy is 0, which puts the fingers at (80, 235) and (240, 235);
        // for 30 degrees, dx is about 69.3 and dy is 40.
        float dx = (float) (80 * Math.cos(Math.toRadians(degrees)));
        float dy = (float) (80 * Math.sin(Math.toRadians(degrees)));
        return new float[]{160 - dx, 235 - dy, 160 + dx, 235 + dy};
    }

    /** Two fingers go down at from (x0, y0, x1, y1), move to to in ten steps and lift. */
    static void twoFingers(Workspace workspace, float[] from, float[] to) {
        long down = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, from[0], from[1]));
        // Pointer index 1 goes into the action's index bits, so the second finger is the one going
        // down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        workspace.dispatchTouchEvent(event(down, down + 10, pointerDown, from));
        float[] at = from.clone();
        for (int step = 1; step <= 10; step++) {
            for (int i = 0; i < 4; i++) {
                // Linear interpolation; step 10 lands exactly on to.
                at[i] = from[i] + (to[i] - from[i]) * step / 10f;
            }
            // Moves come 20 ms apart, so the motion takes 200 ms after the second finger lands.
            workspace.dispatchTouchEvent(event(down, down + 10 + step * 20, MotionEvent.ACTION_MOVE, at));
        }
        // The second finger lifts first; the first then ends the gesture with ACTION_UP at its
        // final position.
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        workspace.dispatchTouchEvent(event(down, down + 230, pointerUp, to));
        workspace.dispatchTouchEvent(event(down, down + 240, MotionEvent.ACTION_UP, to[0], to[1]));
    }

    static void swipe(Workspace workspace, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, x0, y0));
        // Five moves 20 ms apart, so a 300 px swipe takes 100 ms.
        for (int step = 1; step <= 5; step++) {
            workspace.dispatchTouchEvent(event(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * step / 5f, y0 + (y1 - y0) * step / 5f));
        }
        workspace.dispatchTouchEvent(event(down, down + 100, MotionEvent.ACTION_UP, x1, y1));
        // Idling lets any launch posted by the gesture run before the test reads it.
        TestHost.idle();
    }

    static void doubleTap(Workspace workspace) {
        long down = SystemClock.uptimeMillis();
        // Two taps at the same point, each 50 ms long, with their downs 150 ms apart.
        workspace.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, 160, 200));
        workspace.dispatchTouchEvent(event(down, down + 50, MotionEvent.ACTION_UP, 160, 200));
        workspace.dispatchTouchEvent(event(down + 150, down + 150, MotionEvent.ACTION_DOWN, 160, 200));
        workspace.dispatchTouchEvent(event(down + 150, down + 200, MotionEvent.ACTION_UP, 160, 200));
        TestHost.idle();
    }

    /** An event with one pointer for each (x, y) pair of xy. */
    static MotionEvent event(long down, long time, int action, float... xy) {
        // An odd length drops the last value, and pointer ids follow array order from 0.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Meta state, button state, device, edge flags, source and flags are 0, and both
        // precisions are 1.
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
