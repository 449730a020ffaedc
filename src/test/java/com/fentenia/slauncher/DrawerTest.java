/*
 * Tests the app drawer: opening and closing it, the order and content of its pages, its menu
 * actions, the grouped list style, and AppsCustomizePagedView's static sort. settle, titles and
 * pickMenu are shared helpers, and the other test classes call settle after opening the drawer so
 * its pages are laid out before children are read. Settings are written through SettingsStore or
 * the default shared preferences before startLauncher or before a refresh, so the drawer reads
 * them when it builds.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import org.junit.Test;
import com.fentenia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The device draws a frame and a second passes. */
    static void settle(Launcher launcher) {
        // Fires the draw listeners as a real frame would, then advances the clock a second.
        // TestHost.idle runs twice, so tasks queued during the first pass get a turn too.
        launcher.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.idle();
        TestHost.idle();
    }

    static ArrayList<String> titles(Launcher launcher) {
        ArrayList<String> titles = new ArrayList<String>();
        // Reads the drawer's item list, not its views, so titles are counted even when they are
        // not on the first page.
        for (ItemInfo item : launcher.appsCustomizeTabHost.pagedView.items) {
            titles.add(item.title.toString());
        }
        return titles;
    }

    /** Picks the drawer menu's row, as a tap on the menu button and then on the row would. */
    static void pickMenu(Launcher launcher, int row) {
        // The menu button opens a popup whose content is a list. The row is clicked with the
        // adapter's own id for that position.
        launcher.findViewById(R.id.search_side).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
    }

    @Test
    public void theHotseatButtonOpensTheSortedDrawerWithoutHiddenAppsAndBackClosesIt() {
        TestHost.installApp(context, "com.ex.zeta", "com.ex.zeta.Main", "Zeta");
        TestHost.installApp(context, "com.ex.alpha", "com.ex.alpha.Main", "Alpha");
        TestHost.installApp(context, "com.ex.mail", "com.ex.mail.Main", "Mail");
        // With Mail hidden and sort mode 1, only Alpha and Zeta should show, in that order.
        SettingsStore.setHiddenApps(context, Arrays.asList("com.ex.mail"));
        SettingsStore.setSortMode(context, 1);
        Launcher launcher = TestHost.startLauncher();

        launcher.findViewById(R.id.all_apps_button).performClick();
        settle(launcher);
        assertEquals(View.VISIBLE, launcher.appsCustomizeTabHost.getVisibility());
        assertEquals(1f, launcher.appsCustomizeTabHost.getAlpha(), 0f);
        AppsPage page = (AppsPage) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);
        assertEquals(2, page.getChildCount());
        assertEquals("Alpha", ((TextView) page.getChildAt(0)).getText().toString());
        page.getChildAt(1).performClick();
        assertEquals(new ComponentName("com.ex.zeta", "com.ex.zeta.Main"), shadowOf(launcher).getNextStartedActivity().getComponent());

        launcher.onBackPressed();
        settle(launcher);
        assertEquals(View.GONE, launcher.appsCustomizeTabHost.getVisibility());

        // Reopens the drawer directly and gives the window focus. A home intent must then close it
        // as back did.
        launcher.showAppsCustomize(false, TabType.Applications, true);
        assertEquals(View.VISIBLE, launcher.appsCustomizeTabHost.getVisibility());
        launcher.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        settle(launcher);
        assertEquals(View.GONE, launcher.appsCustomizeTabHost.getVisibility());
    }

    @Test
    public void theSortMenuOrdersTheDrawer() {
        TestHost.installApp(context, "com.ex.alpha", "com.ex.alpha.Main", "Alpha");
        TestHost.installApp(context, "com.ex.beta", "com.ex.beta.Main", "Beta");
        Launcher launcher = TestHost.startLauncher();
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(launcher));
        // Gives Beta (index 1 in alphabetical order) a later install time than Alpha, so sort
        // choice 2 must put it first.
        launcher.appsCustomizeTabHost.pagedView.apps.get(1).installTime = 5;

        pickMenu(launcher, 4);
        ListView choices = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getChildAt(0);
        // The sort choices are rows of a list inside the dialog's content. Clicking the view the
        // adapter builds for row 2 selects that mode.
        choices.getAdapter().getView(2, null, choices).performClick();
        TestHost.idle();
        assertEquals(2, SettingsStore.getSortMode(context));
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(launcher));

        pickMenu(launcher, 4);
        choices = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getChildAt(0);
        // Choice 0 of the sort dialog starts DraggableGridViewPagerTestActivity instead of
        // changing the order.
        choices.getAdapter().getView(0, null, choices).performClick();
        assertEquals(DraggableGridViewPagerTestActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newFolderAndHideAppsOpenTheStoreWithoutTheKeyAndTheChooserWithIt() {
        Launcher launcher = TestHost.startLauncher();
        // Without the key package, menu rows 2 and 3 both open the same store details page.
        pickMenu(launcher, 2);
        assertEquals("market://details?id=com.fentenia.slauncher.prokey", shadowOf(launcher).getNextStartedActivity().getDataString());
        pickMenu(launcher, 3);
        assertEquals("market://details?id=com.fentenia.slauncher.prokey", shadowOf(launcher).getNextStartedActivity().getDataString());

        // Once the key package is installed, row 2 starts an activity for result with request code
        // 34. Row 3 opens ChoseAppsActivity in mode 33 with the current hidden apps.
        PackageInfo key = new PackageInfo();
        key.packageName = "com.fentenia.slauncher.prokey";
        shadowOf(context.getPackageManager()).installPackage(key);
        pickMenu(launcher, 2);
        assertEquals(34, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
        SettingsStore.setHiddenApps(context, Arrays.asList("com.ex.mail"));
        pickMenu(launcher, 3);
        Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(ChoseAppsActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(33, chooser.getIntExtra("mode", 0));
        assertEquals(Arrays.asList("com.ex.mail"), chooser.getStringArrayListExtra("apps"));
    }

    @Test
    public void theListPageGroupsAppsByLetterOrByInstallAge() {
        TestHost.installApp(context, "com.ex.alpha", "com.ex.alpha.Main", "Alpha");
        // The assertion expects this Chinese title under B and the digit-led 1Up under #.
        TestHost.installApp(context, "com.ex.beijing", "com.ex.beijing.Main", "\u5317\u4eac");
        TestHost.installApp(context, "com.ex.up", "com.ex.up.Main", "1Up");
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_drawer_list_style", true).commit();
        Launcher launcher = TestHost.startLauncher();
        assertEquals("[#:1, A:1, B:1]", sections(launcher));

        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_app_list_group_mode", "1").commit();
        // Only the app at index 1 gets a current install time. In group mode "1" the list splits
        // into one Today entry and two Long ago entries.
        launcher.appsCustomizeTabHost.pagedView.apps.get(1).installTime = System.currentTimeMillis();
        launcher.appsCustomizeTabHost.pagedView.refresh();
        TestHost.idle();
        assertEquals("[Today:1, Long ago:2]", sections(launcher));
    }

    static String sections(Launcher launcher) {
        AppListPagedView page = (AppListPagedView) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);
        ArrayList<String> sections = new ArrayList<String>();
        // Only sections with at least one app are reported, each as title:count.
        for (AdapterBinding section : ((AppListAdapter) page.getListView().getAdapter()).sections) {
            if (section.adapter.getCount() > 0) {
                sections.add(section.title + ":" + section.adapter.getCount());
            }
        }
        return sections.toString();
    }

    @Test
    public void sortModes() {
        ArrayList<AdItem> apps = new ArrayList<AdItem>();
        // Each app's installTime is its insertion index: Beta 0, alpha 1, Gamma 2.
        for (String name : new String[] {"Beta", "alpha", "Gamma"}) {
            AdItem app = new AdItem();
            app.title = name;
            app.componentName = new ComponentName("com.ex." + name, "Main");
            app.installTime = apps.size();
            apps.add(app);
        }
        // Mode 1 puts alpha before Beta, so the order ignores case. Mode 2 is newest install
        // first: Gamma (2), alpha (1), Beta (0).
        AppsCustomizePagedView.sortApps(context, apps, 1);
        assertEquals("[alpha, Beta, Gamma]", titlesOf(apps));
        AppsCustomizePagedView.sortApps(context, apps, 2);
        assertEquals("[Gamma, alpha, Beta]", titlesOf(apps));
        // After the mode 2 sort, index 2 is Beta, whose launch is counted. Mode 3 puts it first,
        // and the uncounted apps follow as alpha then Gamma, not in their previous order.
        AppsCustomizePagedView.countLaunch(context, apps.get(2).componentName);
        AppsCustomizePagedView.sortApps(context, apps, 3);
        assertEquals("[Beta, alpha, Gamma]", titlesOf(apps));
        AppsCustomizePagedView.sortApps(context, apps, 0);
        assertEquals("no saved order: alphabetical", "[alpha, Beta, Gamma]", titlesOf(apps));
    }

    private static String titlesOf(ArrayList<AdItem> apps) {
        ArrayList<String> titles = new ArrayList<String>();
        for (AdItem app : apps) {
            titles.add(app.title.toString());
        }
        return titles.toString();
    }
}
