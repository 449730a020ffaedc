/*
 * Robolectric tests that change settings on the settings screens and check what the running
 * launcher shows once the user returns. Each test starts the launcher with start(), opens the
 * settings from the drawer menu with open(), edits preferences through the LauncherSettingTest
 * helpers, and returns with back(). back() destroys every settings screen and restarts and resumes
 * the launcher before the test checks views, grids or drawn icons. The home controller and the
 * screens list are the state these helpers share, so open() needs start() first and back() needs
 * open(). Native graphics mode lets icons() and screenshot() draw real pixels.
 */
package com.fentenia.slauncher;

import static com.fentenia.slauncher.LauncherSettingTest.click;
import static com.fentenia.slauncher.LauncherSettingTest.latestDialog;
import static com.fentenia.slauncher.LauncherSettingTest.ok;
import static com.fentenia.slauncher.LauncherSettingTest.pickGrid;
import static com.fentenia.slauncher.LauncherSettingTest.seekBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Settings changed on the settings screen, opened from the drawer menu, and what the running
 * launcher shows when the user goes back to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsOnTheLauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    /**
     * Set by start() and used by every other helper, which drive the launcher's lifecycle through
     * it.
     */
    private ActivityController<Launcher> home;
    /** The open settings screens, the top one first. */
    private final ArrayList<ActivityController<LauncherSetting>> screens = new ArrayList<ActivityController<LauncherSetting>>();

    /** The grids live in the process-wide profile: give the next test the defaults back. */
    @After
    public void resetProfile() {
        // Clears the stored settings and reloads the shared profile from them, so a grid chosen in
        // one test does not carry into the next.
        SettingsStore.resetSettings(context);
        LauncherAppState.getInstance().profile.load(context);
    }

    private Launcher start() {
        // The MAIN intent with the HOME category starts the launcher as the home screen.
        // TestHost.idle() then lets its loading finish before the activity is returned.
        home = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        TestHost.idle();
        return home.get();
    }

    /** The settings from the drawer menu, then the sub-screen that the entry (unless null) opens. */
    private LauncherSetting open(String entry) {
        // Picks drawer menu item 5 and stops the launcher, as the settings activity covers it. The
        // intent the launcher started is then built into a settings screen.
        DrawerTest.pickMenu(home.get(), 5);
        home.pause().stop();
        LauncherSetting setting = show(shadowOf(home.get()).getNextStartedActivity());
        // For a sub-screen, the first screen is stopped the same way before its started intent is
        // built. The list then holds the sub-screen at index 0 and its parent at index 1.
        if (entry != null) {
            click(setting, entry);
            screens.get(0).pause().stop();
            setting = show(shadowOf(setting).getNextStartedActivity());
        }
        return setting;
    }

    private LauncherSetting show(Intent intent) {
        // Screens are added at the front, so index 0 is always the one opened last.
        screens.add(0, Robolectric.buildActivity(LauncherSetting.class, intent).setup());
        return screens.get(0).get();
    }

    /** Back out of the settings screens to the launcher. */
    private void back() {
        // Every open screen is paused, stopped and destroyed, and the list is emptied, so the next
        // open() starts a fresh stack.
        for (ActivityController<LauncherSetting> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        // Restarting and resuming the launcher is the return the tests observe. DrawerTest.settle
        // then runs before the caller asserts.
        home.restart().resume();
        DrawerTest.settle(home.get());
    }

    /** The drawer, opened by its hotseat button. */
    private AppsCustomizePagedView drawer() {
        // Opens the drawer through its hotseat button each time, so the drawer reflects the
        // settings in force after the last back().
        home.get().findViewById(R.id.all_apps_button).performClick();
        DrawerTest.settle(home.get());
        return home.get().appsCustomizeTabHost.pagedView;
    }

    private static void slide(LauncherSetting setting, String key, int progress) {
        // Opens the preference's dialog, sets its seek bar and confirms with OK.
        click(setting, key);
        seekBar().setProgress(progress);
        ok(latestDialog());
    }

    /** The desktop's, the dock's and the drawer's icon of the app as drawn: {pixels drawn, highest alpha, width}. */
    private int[][] icons() {
        // Reads three views: the shortcut at cell (0, 0) on the first desktop page, the left
        // hotseat button, and the first icon on the drawer's first page.
        TextView[] views = {(TextView) ((CellLayout) Launcher.workspace.getChildAt(0)).getChildAt(0, 0),
                (TextView) home.get().findViewById(R.id.hotseat_left), (TextView) ((AppsPage) drawer().getChildAt(0)).getChildAt(0)};
        int[][] looks = new int[3][3];
        for (int i = 0; i < views.length; i++) {
            // Index 1 of getCompoundDrawables() is the top drawable, where the icon sits above its
            // label.
            Drawable icon = views[i].getCompoundDrawables()[1];
            looks[i][2] = icon.getBounds().width();
            // The icon is drawn into a bitmap the size of its own bounds, so the width and the
            // pixel counts reflect the scale the launcher applied.
            Bitmap drawn = Bitmap.createBitmap(looks[i][2], icon.getBounds().height(), Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(drawn));
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    int alpha = Color.alpha(drawn.getPixel(x, y));
                    // Any pixel with alpha above 0 counts as drawn. The highest alpha over all
                    // pixels shows the transparency applied to the whole icon.
                    looks[i][0] += alpha > 0 ? 1 : 0;
                    looks[i][1] = Math.max(looks[i][1], alpha);
                }
            }
        }
        return looks;
    }

    @Test
    public void iconSizesAndTransparenciesChangeTheDesktopDockAndDrawerIcons() {
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", mail, -100, 1, 0, 0);
        // Mail gets two shortcuts and is installed, so each of the three views that icons() reads
        // shows its icon.
        TestHost.addShortcut(context, "Mail", mail, -101, -1, 0, 0);
        start();
        int[][] before = icons();
        String[][] entries = {{"pref_desktop", "pref_first_scale", "pref_first_ratio"},
                {"pref_dock", "pref_second_scale", "pref_second_ratio"}, {"pref_drawer", "pref_third_scale", "pref_third_ratio"}};
        // Each place has its own sub-screen and keys: its scale is slid to 100 and its
        // transparency to 40, then the test goes back to the launcher before the next place.
        for (String[] entry : entries) {
            LauncherSetting screen = open(entry[0]);
            slide(screen, entry[1], 100);
            slide(screen, entry[2], 40);
            back();
        }
        int[][] after = icons();
        for (int i = 0; i < 3; i++) {
            assertEquals(255, before[i][1]);
            // Per the assertion text, progress 100 means 150%: 48 px × 1.5 = 72 px.
            assertEquals("150% of the 48 px icon", 72, after[i][2]);
            // Area grows with the square of the scale, 1.5 × 1.5 = 2.25, so the drawn-pixel count
            // must land between 2 and 2.5 times the original.
            assertTrue("150% draws the whole picture larger: " + before[i][0] + " -> " + after[i][0] + " pixels",
                    after[i][0] > 2 * before[i][0] && after[i][0] < 2.5 * before[i][0]);
            // Alpha 0.6 applied to a fully opaque 255 gives 255 × 0.6 = 153.
            assertEquals("40% transparency draws with alpha 0.6", 153, after[i][1]);
        }
        // Progress 0 gives 50%, whose area is 0.5 × 0.5 = 0.25 of the original, hence the 0.2 to
        // 0.3 range, checked on the desktop icon alone.
        slide(open("pref_desktop"), "pref_first_scale", 0);
        back();
        int[] half = icons()[0];
        assertTrue("50% draws the whole picture at half size: " + half[0] + " pixels",
                half[0] > 0.2 * before[0][0] && half[0] < 0.3 * before[0][0]);
    }

    @Test
    public void startedInLandscapeThePagesHaveTheLandscapeGrid() {
        start();
        // The landscape grid is set while the screen is still in portrait. The configuration
        // change then rebuilds the pages with 3 rows and 6 columns.
        pickGrid(open("pref_desktop"), "pref_landscape_grid", 3, 6);
        back();
        RuntimeEnvironment.setQualifiers("+land");
        home.configurationChange();
        TestHost.idle();
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        assertEquals(3, page.rows);
        assertEquals(6, page.columns);
    }

    @Test
    public void theDrawerTakesThePageGridAndLeavesOutTheAppsHiddenInTheSettings() {
        PackageInfo key = new PackageInfo();
        // A package of this name is installed, together with the eleven apps, before the launcher
        // starts.
        key.packageName = "com.fentenia.slauncher.prokey";
        shadowOf(context.getPackageManager()).installPackage(key);
        for (int i = 0; i < 11; i++) {
            TestHost.installApp(context, "com.ex.app" + i, "com.ex.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = start();
        pickGrid(open("pref_drawer"), "pref_page_grid", 2, 2);
        back();
        AppsCustomizePagedView drawer = drawer();
        AppsPage page = (AppsPage) drawer.getChildAt(0);
        // Eleven apps at 2 × 2 = 4 per page need ceil(11 / 4) = 3 pages.
        assertEquals("11 apps, 4 a page", 3, drawer.getAdapter().getCount());
        assertEquals(4, page.getChildCount());
        // With two columns, the child at index 2 wraps to the second row: it has the same left
        // edge as the first child and a lower top than the second.
        assertEquals("the third app starts the second row", page.getChildAt(0).getLeft(), page.getChildAt(2).getLeft());
        assertTrue(page.getChildAt(2).getTop() > page.getChildAt(1).getTop());

        LauncherSetting setting = open(null);
        click(setting, "pref_hide_apps");
        // The hide-apps entry starts the chooser for a result. The test builds that chooser from
        // the same intent, ticks rows 0 and 1, confirms, and hands its result code and intent back
        // to the settings screen.
        ShadowActivity.IntentForResult request = shadowOf(setting).getNextStartedActivityForResult();
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, request.intent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.simpleAllApps);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        chooser.findViewById(R.id.ensure).performClick();
        shadowOf(setting).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        back();
        drawer();
        ArrayList<String> titles = DrawerTest.titles(launcher);
        // Eleven apps minus the two ticked rows leaves nine, and the check shows that those rows
        // were App 0 and App 1.
        assertEquals(9, titles.size());
        assertFalse(titles.contains("App 0") || titles.contains("App 1"));
    }

    @Test
    public void theSearchBarBoxShowsOnTheRunningDesktop() {
        Launcher launcher = start();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.desktop_search).getVisibility());
        // The bar was visible before, so clicking this preference turns it off.
        click(open("pref_desktop"), "pref_desktop_search");
        back();
        assertEquals(View.GONE, launcher.findViewById(R.id.desktop_search).getVisibility());
    }

    @Test
    public void aboutShowsTheVersion() {
        start();
        click(open(null), "pref_about");
        assertEquals("S Launcher, version 1.0", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void theDrawersListPageGroupsAsChosenAndTheRulerGoes() throws Exception {
        TestHost.installApp(context, "com.ex.alpha", "com.ex.alpha.Main", "Alpha");
        TestHost.installApp(context, "com.ex.beta", "com.ex.beta.Main", "Beta");
        // Beta's first install time is set to now, while Alpha keeps the one the package manager
        // gave it. Newest-first grouping therefore puts them in different sections.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.ex.beta").firstInstallTime = System.currentTimeMillis();
        Launcher launcher = start();
        LauncherSetting drawerSettings = open("pref_drawer");
        // The list style is chosen first. The group mode preference's dialog is then opened and
        // its item 1 is picked.
        click(drawerSettings, "pref_drawer_list_style");
        click(drawerSettings, "pref_app_list_group_mode");
        AlertDialog groups = (AlertDialog) ((DialogPreference) drawerSettings.findPreference("pref_app_list_group_mode")).getDialog();
        assertEquals("Newest installs first", groups.getListView().getItemAtPosition(1).toString());
        shadowOf(groups.getListView()).performItemClick(1);
        back();
        assertTrue(drawer().getChildAt(0) instanceof AppListPagedView);
        // Beta falls under "Today" and Alpha under "Long ago", one app each, and the ruler shows
        // with the list style.
        assertEquals("[Today:1, Long ago:1]", DrawerTest.sections(launcher));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.ruler_view).getVisibility());
        // Writes an image of the window to disk; the test asserts nothing about it.
        screenshot(launcher.getWindow().getDecorView(), "drawer_list");

        // Clicking the ruler preference turns the ruler off, which is checked after the drawer is
        // reopened.
        click(open("pref_drawer"), "pref_drawer_ruler");
        back();
        drawer();
        assertEquals(View.GONE, launcher.findViewById(R.id.ruler_view).getVisibility());
    }

    /** Draws the window as the screen shows it and writes it to target/screens/NAME.png. */
    static Bitmap screenshot(View root, String name) throws Exception {
        // Math.max(1, ...) keeps the bitmap at least 1 × 1, because Bitmap.createBitmap throws for
        // a zero width or height, such as a view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // The parent directory is created first so that the stream can open the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Returned so that a caller can also examine the drawn pixels.
        return bitmap;
    }
}
