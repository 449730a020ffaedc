/*
 * Checks the home screen end to end: stored pages and shortcuts appear where their rows say and
 * start their apps when tapped, a horizontal drag changes page and snaps, and the first-run tip is
 * dismissed for good. Each test seeds the launcher's data through TestHost before starting the
 * launcher, and reads the workspace through the static Launcher.workspace.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void rowsShowOnTheirPageAndCellAndTapStartsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Dialer");
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.installApp(context, phone.getPackageName(), phone.getClassName(), "Phone");
        // Screens are added as id then order: screen 7 comes first and screen 3 second, which is
        // why Mail on screen 3 is found on page 1 of the workspace.
        TestHost.addScreen(context, 7, 0);
        TestHost.addScreen(context, 3, 1);
        // Container -100 puts Mail on a page at cell (2, 1); -101 puts Phone in the hotseat with
        // no screen, at position 3, which shows in the hotseat_right_1 slot.
        TestHost.addShortcut(context, "Mail", mail, -100, 3, 2, 1);
        TestHost.addShortcut(context, "Phone", phone, -101, -1, 3, 0);

        Launcher launcher = TestHost.startLauncher();

        assertEquals(2, Launcher.workspace.getChildCount());
        View onPage = ((CellLayout) Launcher.workspace.getChildAt(1)).getChildAt(2, 1);
        assertNotNull(onPage);
        assertEquals("Mail", ((TextView) onPage).getText().toString());
        View hotseatItem = launcher.findViewById(R.id.hotseat_right_1);
        assertEquals("Phone", ((TextView) hotseatItem).getText().toString());

        onPage.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
        hotseatItem.performClick();
        assertEquals(phone, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void aSwipeMovesToTheNextPageAndSnaps() {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.addScreen(context, 1, 0);
        TestHost.addScreen(context, 2, 1);
        TestHost.startLauncher();
        Workspace workspace = Launcher.workspace;
        int width = workspace.getWidth();
        long down = SystemClock.uptimeMillis();
        // The finger goes down at 80% of the width and moves left 12% of the width every 10 ms for
        // five steps, reaching 20% at 50 ms and lifting there at 60 ms: a leftward drag of 60% of
        // the page.
        workspace.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.8f, 100, 0));
        for (int i = 1; i <= 5; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, width * (0.8f - 0.12f * i), 100, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, width * 0.2f, 100, 0));
        // Idling the main looper for a second lets the snap finish, and computeScroll then applies
        // the scroller's last position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        workspace.computeScroll();

        assertEquals(1, workspace.getCurrentPage());
        // Page 1 starts one workspace width to the right, so a finished snap leaves scrollX equal
        // to the width.
        assertEquals(width, workspace.getScrollX());
    }

    @Test
    public void theFirstRunTipGoesOnItsButtonAndStaysGone() throws Exception {
        Launcher launcher = TestHost.startLauncher();
        View cling = launcher.findViewById(R.id.workspace_cling);
        assertEquals(View.VISIBLE, cling.getVisibility());
        launcher.findViewById(R.id.cling_dismiss).performClick();
        TestHost.idle();
        assertEquals(View.GONE, cling.getVisibility());
        // the dismissal is saved on its own thread
        for (int i = 0; i < 100 && !launcher.sharedPrefs.getBoolean(Launcher.WORKSPACE_CLING_DISMISSED, false); i++) {
            Thread.sleep(10);
        }

        // A second launcher reads the stored flag and keeps the tip hidden from the start.
        Launcher again = TestHost.startLauncher();
        assertEquals(View.GONE, again.findViewById(R.id.workspace_cling).getVisibility());
    }
}
