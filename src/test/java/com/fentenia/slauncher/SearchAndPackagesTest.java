/*
 * Robolectric tests that drive the running launcher's search panel and its handling of package
 * broadcasts. Apps are installed through TestHost before the launcher starts. The tests then act
 * on its views and check started intents, drawer titles, desktop children and the favorites
 * provider rows. The search filter answers on its own thread, and package events pass between the
 * main looper and TestHost's own work, so both helpers loop until that work has come back before
 * anything is asserted.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fentenia.slauncher.newrecommend.NewInstallNotifyService;
import com.fentenia.slauncher.setting.prefs.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchAndPackagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits for the search filter's own thread to hand back its results. */
    private static void awaitResults(ListView results, int count) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all, and stops early
        // once the adapter holds the expected count. Each pass idles the main looper so that
        // results the filter posted back reach the adapter.
        for (int i = 0; i < 500 && results.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking again after the loop makes a timeout fail with the expected and actual counts
        // instead of passing silently.
        assertEquals(count, results.getAdapter().getCount());
    }

    /** A package broadcast, delivered and handled by the model. */
    private void sendPackageEvent(String action, String packageName) {
        // The data URI carries the package name in the package: scheme form that package
        // broadcasts use.
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // Three alternating rounds of main-looper and TestHost idling let work handed from one to
        // the other, and back again, run to the end before the caller asserts.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TestHost.idle();
        }
    }

    @Test
    public void searchFiltersByLabelStartsAResultAndClears() throws Exception {
        TestHost.installApp(context, "com.ex.mail", "com.ex.mail.Main", "Mail");
        TestHost.installApp(context, "com.ex.maps", "com.ex.maps.Main", "Maps");
        TestHost.installApp(context, "com.ex.phone", "com.ex.phone.Main", "Phone");
        Launcher launcher = TestHost.startLauncher();
        View searchView = launcher.findViewById(R.id.search_view);
        EditText input = (EditText) launcher.findViewById(R.id.search_input);
        ListView results = (ListView) launcher.findViewById(R.id.list_view);

        launcher.findViewById(R.id.desktop_search).performClick();
        assertEquals(View.VISIBLE, searchView.getVisibility());
        // Matching ignores case and is not tied to the start of the label: "MA" keeps Mail and
        // Maps, and "il", found inside "Mail", keeps one row.
        input.setText("MA");
        awaitResults(results, 2);
        input.setText("il");
        awaitResults(results, 1);
        // Clicking the first row's view launches its app and closes the search panel, as the next
        // two checks show.
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals(new ComponentName("com.ex.mail", "com.ex.mail.Main"), shadowOf(launcher).getNextStartedActivity().getComponent());
        assertEquals(View.GONE, searchView.getVisibility());

        launcher.findViewById(R.id.desktop_search).performClick();
        input.setText("ph");
        awaitResults(results, 1);
        // With text in the box, the keyboard's search action starts a web search whose query
        // parameter is the typed text "ph".
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://m.v9.com/web?from=YOUR_PARTNER_ID&q=ph", shadowOf(launcher).getNextStartedActivity().getDataString());
        // Clearing the box also empties the result list, so the last wait expects zero rows.
        launcher.findViewById(R.id.search_clear_button).performClick();
        assertEquals("", input.getText().toString());
        awaitResults(results, 0);
    }

    @Test
    public void aLongPressRemovesTheDesktopSearchBar() {
        Launcher launcher = TestHost.startLauncher();
        View bar = launcher.findViewById(R.id.desktop_search);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsStore.isDesktopSearchEnabled(context));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void installedAppsJoinTheDrawerAndRemovedOnesLeaveItAndTheDesktop() {
        ComponentName mail = new ComponentName("com.ex.mail", "com.ex.mail.Main");
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", mail, -100, 1, 0, 0);
        Launcher launcher = TestHost.startLauncher();
        assertEquals("[Mail]", DrawerTest.titles(launcher).toString());

        // News is registered with the package manager before ADDED is sent, so the launcher can
        // find its main activity when the broadcast arrives.
        TestHost.installApp(context, "com.ex.news", "com.ex.news.Main", "News");
        sendPackageEvent(Intent.ACTION_PACKAGE_ADDED, "com.ex.news");
        assertEquals("[Mail, News]", DrawerTest.titles(launcher).toString());
        // The first started service is the launcher's persistent service.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The second started service is the new-install notification, which carries the added
        // package under "extra_pkg".
        Intent notify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NewInstallNotifyService.class.getName(), notify.getComponent().getClassName());
        assertEquals("com.ex.news", notify.getStringExtra("extra_pkg"));

        // Reinstalling under a new label and sending CHANGED renames the drawer entry. The titles
        // stay sorted, so "Daily News" now comes before "Mail".
        TestHost.installApp(context, "com.ex.news", "com.ex.news.Main", "Daily News");
        sendPackageEvent(Intent.ACTION_PACKAGE_CHANGED, "com.ex.news");
        assertEquals("[Daily News, Mail]", DrawerTest.titles(launcher).toString());

        // The package leaves the package manager before REMOVED is sent. The launcher then drops
        // Mail from the drawer, removes its shortcut from the first desktop page and deletes its
        // favorites row, which leaves zero rows.
        shadowOf(context.getPackageManager()).removePackage(mail.getPackageName());
        sendPackageEvent(Intent.ACTION_PACKAGE_REMOVED, mail.getPackageName());
        assertEquals("[Daily News]", DrawerTest.titles(launcher).toString());
        assertEquals(0, ((CellLayout) Launcher.workspace.getChildAt(0)).getChildCount());
        Cursor rows = context.getContentResolver().query(LauncherProvider.getContentUri("favorites", false), null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }
}
