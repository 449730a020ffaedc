/*
 * Checks ChoseAppsActivity, the chooser the launcher opens for drawer folders, favourites and
 * hidden apps. Each test installs apps labelled App 0, App 1 and so on and has the launcher
 * request the chooser. It builds the chooser from the recorded intent, ticks rows and presses
 * ensure. It then checks the toast, the result, and what the launcher or the settings store kept.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChoseAppsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The tests expect row n to hold App n, so a ticked row can be matched to its label.
     */
    private Launcher startWithApps(int count) {
        for (int i = 0; i < count; i++) {
            TestHost.installApp(context, "com.ex.app" + i, "com.ex.app" + i + ".Main", "App " + i);
        }
        return TestHost.startLauncher();
    }

    /** Opens the chooser that the launcher asked for, as Android would. */
    private static ChoseAppsActivity openChooser(Launcher launcher) {
        // Peeking leaves the request queued, so a test can take it later to hand the chooser's
        // result back to the launcher.
        Intent intent = shadowOf(launcher).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChoseAppsActivity.class, intent).setup().get();
    }

    private static void tick(ChoseAppsActivity chooser, int row) {
        ListView list = (ListView) chooser.findViewById(R.id.simpleAllApps);
        // Clicks the row as a list item, toggling its check.
        list.performItemClick(null, row, row);
    }

    @Test
    public void aNewDrawerFolderNeedsTwoAppsAndShowsInTheDrawer() {
        Launcher launcher = startWithApps(3);
        ChoseAppsActivity.start(launcher, new ArrayList(), "New folder", 34);
        ChoseAppsActivity chooser = openChooser(launcher);
        tick(chooser, 0);
        chooser.findViewById(R.id.ensure).performClick();
        // A single ticked app is refused, and the chooser stays open.
        assertEquals("Choose at least 2 apps", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());

        tick(chooser, 2);
        chooser.findViewById(R.id.ensure).performClick();
        assertTrue(chooser.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // Delivers the chooser's result code to the launcher with no data, as if the chooser had
        // returned.
        shadowOf(launcher).receiveResult(request.intent, shadowOf(chooser).getResultCode(), null);
        TestHost.idle();
        // The new folder must be the first drawer item, titled Folder, holding rows 0 and 2 in
        // order.
        FolderInfo folder = (FolderInfo) launcher.appsCustomizeTabHost.pagedView.items.get(0);
        assertEquals("Folder", folder.title);
        assertEquals("App 0", folder.contents.get(0).title);
        assertEquals("App 2", folder.contents.get(1).title);
        assertEquals(LauncherModel.CONTAINER_DRAWER, folder.container);
    }

    @Test
    public void favouritesAreAtMostNineAndHiddenAppsAreSaved() {
        Launcher launcher = startWithApps(10);
        ArrayList<ComponentName> all = new ArrayList<ComponentName>();
        for (int i = 0; i < 10; i++) {
            all.add(new ComponentName("com.ex.app" + i, "com.ex.app" + i + ".Main"));
        }
        // All ten apps are passed in, and ensure at once reports the limit, so the chooser must
        // start with all ten ticked.
        ChoseAppsActivity.startForResult(launcher, all, "Favourites", 51);
        ChoseAppsActivity chooser = openChooser(launcher);
        chooser.findViewById(R.id.ensure).performClick();
        assertEquals("Choose at most 9 apps", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // Unticking row 9 leaves nine, which is accepted; the result joins them with semicolons.
        tick(chooser, 9);
        chooser.findViewById(R.id.ensure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(9, shadowOf(chooser).getResultIntent().getStringExtra("intent_key_apps").split(";").length);

        // Takes the favourites request off the queue so openChooser peeks the Hide request next.
        shadowOf(launcher).getNextStartedActivityForResult();
        ChoseAppsActivity.start(launcher, new ArrayList(Arrays.asList("com.ex.app3")), "Hide");
        chooser = openChooser(launcher);
        // The app passed in as hidden must show checked at row 0. Ticking row 1 adds com.ex.app0,
        // which is saved after it.
        assertTrue(((ListView) chooser.findViewById(R.id.simpleAllApps)).isItemChecked(0));
        tick(chooser, 1);
        chooser.findViewById(R.id.ensure).performClick();
        assertEquals(Arrays.asList("com.ex.app3", "com.ex.app0"), SettingsStore.getHiddenApps(context));
    }
}
