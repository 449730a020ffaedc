/*
 * Drives the launcher's desktop, hotseat and drawer the way a finger would, by sending touch
 * events to the drag layer: slow slides spread over many frames, short taps and double taps. Each
 * test first seeds content through TestHost (screens, shortcuts, installed apps) and only then
 * calls startLauncher. It then acts through the local slide and tap helpers and the shared helpers
 * imported from DragAndDropTest. Afterwards it checks both the views on screen and the favorites
 * rows. Unlike DragAndDropTest's drag, slide paces every move by a frame with the choreographer
 * paused, and tap keeps the finger down only briefly.
 */
package com.fentenia.slauncher;

import static com.fentenia.slauncher.DragAndDropTest.cellPoint;
import static com.fentenia.slauncher.DragAndDropTest.idle;
import static com.fentenia.slauncher.DragAndDropTest.intOf;
import static com.fentenia.slauncher.DragAndDropTest.page;
import static com.fentenia.slauncher.DragAndDropTest.pointOf;
import static com.fentenia.slauncher.DragAndDropTest.row;
import static com.fentenia.slauncher.DragAndDropTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The desktop and the drawer driven as a finger does: slides of many moves a frame apart, real
 * taps and double taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesktopTouchTest {
    /**
     * The Robolectric application: fake installs, settings and favorites queries all go through
     * it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Installs a fake app whose package and class both come from the name, and returns the
     * component so tests can compare it with a started activity. For example, app("Mail") gives
     * com.ex.Mail/com.ex.Mail.Main, labelled Mail.
     */
    private ComponentName app(String name) {
        ComponentName component = new ComponentName("com.ex." + name, "com.ex." + name + ".Main");
        TestHost.installApp(context, component.getPackageName(), component.getClassName(), name);
        return component;
    }

    /**
     * The finger goes down at from (held for a long press when hold), moves to to in 20 steps a
     * frame apart and, when lift, rests there a second and lets go. While it moves, frames come only
     * with the clock, so that a running animation doesn't stretch a frame.
     */
    private static void slide(Launcher launcher, int[] from, int[] to, boolean hold, boolean lift) {
        touch(launcher, MotionEvent.ACTION_DOWN, from);
        // A one-second hold is long enough to fire the long press that starts a drag. The 16 ms
        // wait is a single frame, so a non-held slide moves as a plain swipe instead.
        idle(hold ? 1000 : 16);
        // While paused, the choreographer runs frames only when idle advances the clock, so each
        // of the 20 moves gets exactly one 16 ms frame.
        ShadowChoreographer.setPaused(true);
        for (int i = 1; i <= 20; i++) {
            // Integer interpolation. At step 20 the factor is (to - from) * 20 / 20, so the last
            // move lands exactly on to. Worked example from x 50 to x 250: step 1 is 50 + 200 * 1
            // / 20 = 60.
            touch(launcher, MotionEvent.ACTION_MOVE, new int[] {from[0] + (to[0] - from[0]) * i / 20, from[1] + (to[1] - from[1]) * i / 20});
            idle(16);
        }
        // Frames run freely again before the rest and the release, so animations started by the
        // drop can finish.
        ShadowChoreographer.setPaused(false);
        if (lift) {
            // The second of rest before lifting lets the desktop react to the finger resting over
            // a cell. Both folder and push-aside outcomes in the first test depend on it.
            idle(1000);
            touch(launcher, MotionEvent.ACTION_UP, to);
            idle(1000);
            TestHost.idle();
        }
    }

    /**
     * The finger stays down 50 ms, far short of the one-second long press. The 100 ms after the
     * release keeps two taps in a row close enough that the overview test can read them as a
     * double tap.
     */
    private static void tap(Launcher launcher, int[] point) {
        touch(launcher, MotionEvent.ACTION_DOWN, point);
        idle(50);
        touch(launcher, MotionEvent.ACTION_UP, point);
        idle(100);
    }

    @Test
    public void aSlideRestingOnAnAppsMiddleMakesAFolderAndOnItsEdgePushesItAside() {
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", app("Mail"), -100, 1, 0, 0);
        TestHost.addShortcut(context, "Phone", app("Phone"), -100, 1, 2, 0);
        TestHost.addShortcut(context, "Maps", app("Maps"), -100, 1, 0, 2);
        TestHost.addShortcut(context, "News", app("News"), -100, 1, 2, 2);
        Launcher launcher = TestHost.startLauncher();
        // Taken before the slides so the final check shows the same View object was moved, not
        // recreated.
        View news = page().getChildAt(2, 2);

        // The first slide rests on the middle of Phone's cell, which makes a folder. The second
        // rests at 0.15 of News' cell width, near its left edge, which pushes News right to (3, 2)
        // and lets Maps take (2, 2).
        slide(launcher, cellPoint(launcher, 0, 0, 0.5f, 0.5f), cellPoint(launcher, 2, 0, 0.5f, 0.5f), true, true);
        slide(launcher, cellPoint(launcher, 0, 2, 0.5f, 0.5f), cellPoint(launcher, 2, 2, 0.15f, 0.5f), true, true);

        // The row with itemType 2 must be the new folder: it sits in column 2 and is the container
        // of both Mail and Phone.
        Cursor folder = row(context, "itemType=?", "2");
        assertEquals(2, intOf(folder, "cellX"));
        assertTrue(page().getChildAt(2, 0) instanceof FolderIcon);
        long id = folder.getLong(folder.getColumnIndexOrThrow("_id"));
        assertEquals(id, intOf(row(context, "title=?", "Mail"), "container"));
        assertEquals(id, intOf(row(context, "title=?", "Phone"), "container"));
        assertEquals(news, page().getChildAt(3, 2));
        assertEquals(2, intOf(row(context, "title=?", "Maps"), "cellX"));
    }

    @Test
    public void theDragPictureShowsTheIconAndTitleAndASwipeFromADrawerIconTurnsThePage() throws Exception {
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", app("Mail"), -100, 1, 1, 1);
        // Twenty extra apps give the drawer more than one page, so the swipe later has a page to
        // turn to.
        for (int i = 0; i < 20; i++) {
            app("App" + i);
        }
        // Its title starts with "Aa", so it sorts ahead of App0 and following and becomes child 0
        // of the first drawer page, which the ellipsis check reads.
        app("Aa title far too long for its cell");
        Launcher launcher = TestHost.startLauncher();
        View mail = page().getChildAt(1, 1);
        // lift is false, so the drag is still in progress and a DragPreview is present when the
        // picture is taken.
        slide(launcher, pointOf(launcher, mail, 0.5f, 0.5f), cellPoint(launcher, 2, 3, 0.5f, 0.5f), true, false);
        // The whole window is drawn into a PNG under target/screens for a person to look at; no
        // assertion reads that file.
        Bitmap shot = Bitmap.createBitmap(launcher.getWindow().getDecorView().getWidth(), launcher.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        launcher.getWindow().getDecorView().draw(new android.graphics.Canvas(shot));
        new File("target/screens").mkdirs();
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screens/drag-picture.png"));
        Bitmap picture = TestHost.find(launcher.getDragLayer(), DragPreview.class).getBitmap();
        // Counts non-transparent pixels of the drag picture. Pixels in the top 60% of its height
        // count as icon and the rest as title. Needing more than 100 and more than 20 shows both
        // the icon and the title were drawn into it.
        int icon = 0;
        int title = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (picture.getPixel(x, y) != 0) {
                    if (y < picture.getHeight() * 0.6) {
                        icon++;
                    } else {
                        title++;
                    }
                }
            }
        }
        assertTrue(icon > 100 && title > 20);
        // Lifts at the slide's end point to finish the drag before the drawer part begins.
        touch(launcher, MotionEvent.ACTION_UP, cellPoint(launcher, 2, 3, 0.5f, 0.5f));
        idle(1000);

        launcher.findViewById(R.id.all_apps_button).performClick();
        DrawerTest.settle(launcher);
        ViewGroup first = (ViewGroup) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);
        TextView longTitle = (TextView) first.getChildAt(0);
        // The long title must stay on one line, with its end replaced by an ellipsis.
        assertEquals(1, longTitle.getLineCount());
        assertTrue(longTitle.getLayout().getEllipsisCount(0) > 0);
        // A non-held slide from child 3 back onto child 0 is a leftward swipe that starts on an
        // icon. The finger is released separately afterwards, and the drawer must turn to page 1.
        slide(launcher, pointOf(launcher, first.getChildAt(3), 0.5f, 0.5f), pointOf(launcher, first.getChildAt(0), 0.5f, 0.5f), false, false);
        touch(launcher, MotionEvent.ACTION_UP, pointOf(launcher, first.getChildAt(0), 0.5f, 0.5f));
        DrawerTest.settle(launcher);
        assertEquals(1, launcher.appsCustomizeTabHost.pagedView.getCurrentItem());
    }

    @Test
    public void aHotseatAppDroppedOnRemoveLeavesAnEmptySlot() {
        // Container -101 with screen -1 puts Mail in the view the test reads as hotseat_left.
        TestHost.addShortcut(context, "Mail", app("Mail"), -101, -1, 0, 0);
        Launcher launcher = TestHost.startLauncher();
        View slot = launcher.findViewById(R.id.hotseat_left);

        slide(launcher, pointOf(launcher, slot, 0.5f, 0.5f), pointOf(launcher, launcher.findViewById(R.id.delete_target), 0.5f, 0.5f), true, true);

        // Dropping on delete_target removes the only favorites row. The slot is left with no tag
        // and is hidden, not removed.
        assertEquals(0, context.getContentResolver().query(LauncherProvider.getContentUri("favorites", false), null, null, null, null).getCount());
        assertNull(slot.getTag());
        assertEquals(View.INVISIBLE, slot.getVisibility());
        // A tap on the emptied slot must start no activity.
        tap(launcher, pointOf(launcher, slot, 0.5f, 0.5f));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aDoubleTapOpensTheOverviewWhichStaysUntilATapOnAPage() {
        // The double-tap setting is stored and the static Workspace flag is set before
        // startLauncher, so the first workspace built sees both.
        SettingsStore.putString(context, "pref_guesture_desktop_double_tap", "5");
        Workspace.gestureSettingChanged = true;
        TestHost.addScreen(context, 1, 0);
        Launcher launcher = TestHost.startLauncher();
        int[] point = cellPoint(launcher, 1, 2, 0.5f, 0.5f);

        // The two taps' downs are 150 ms apart (50 ms held plus 100 ms after the release). The
        // second of idling then lets the overview animation finish.
        tap(launcher, point);
        tap(launcher, point);
        idle(1000);
        assertEquals(WorkspaceState.OVERVIEW, Launcher.workspace.state);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.overview_panel).getVisibility());

        // A single tap on the page leaves the overview. The earlier assertions show only the
        // double tap entered it.
        tap(launcher, point);
        idle(1000);
        assertEquals(WorkspaceState.NORMAL, Launcher.workspace.state);
    }

    @Test
    public void anUpdatedLabelShowsInTheHotseatToo() {
        TestHost.addShortcut(context, "News", app("News"), -101, -1, 0, 0);
        Launcher launcher = TestHost.startLauncher();

        // Reinstalls the same component under a new label and announces the change. The three
        // TestHost.idle rounds let the broadcast, the reload and the rebind all run.
        TestHost.installApp(context, "com.ex.News", "com.ex.News.Main", "Daily News");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.ex.News")));
        for (int i = 0; i < 3; i++) {
            TestHost.idle();
        }

        assertEquals("Daily News", ((TextView) launcher.findViewById(R.id.hotseat_left)).getText().toString());
    }

    @Test
    public void aDrawerFolderOpensWithItsAppsOnATap() {
        ComponentName mail = app("Mail");
        app("Phone");
        Launcher launcher = TestHost.startLauncher();
        // Robolectric only records the request. The chooser activity is then built by hand from
        // that recorded intent, and its result is fed back to the launcher with null data.
        ChoseAppsActivity.start(launcher, new ArrayList(), "New folder", 34);
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, request).setup().get();
        android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.simpleAllApps);
        // Checks the first two rows of the chooser's app list before confirming with the ensure
        // button.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        chooser.findViewById(R.id.ensure).performClick();
        shadowOf(launcher).receiveResult(request, shadowOf(chooser).getResultCode(), null);
        TestHost.idle();
        launcher.findViewById(R.id.all_apps_button).performClick();
        DrawerTest.settle(launcher);

        // The new folder is the first child of the drawer's first page.
        View folder = ((ViewGroup) launcher.appsCustomizeTabHost.pagedView.getChildAt(0)).getChildAt(0);
        tap(launcher, pointOf(launcher, folder, 0.5f, 0.5f));
        idle(500);
        ViewGroup apps = (ViewGroup) launcher.folderAnimationView.findViewById(R.id.folder_content);
        assertEquals(2, apps.getChildCount());
        tap(launcher, pointOf(launcher, apps.getChildAt(0), 0.5f, 0.5f));
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.onBackPressed();
        idle(500);
        // Back closes the folder by detaching folderAnimationView, while the drawer stays open.
        assertNull(launcher.folderAnimationView.getParent());
        assertEquals(View.VISIBLE, launcher.appsCustomizeTabHost.getVisibility());
    }
}
