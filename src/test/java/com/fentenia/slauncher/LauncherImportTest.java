/*
 * Checks the import of a home-screen layout from another launcher's content provider into this
 * launcher's favorites and workspaceScreens tables. Each test registers OtherLauncherProvider
 * under the other launcher's authority, fills it through favorite() and insert(), runs the import,
 * and reads the result back, either as views after a restart or through rows() as a compact text
 * form of the copied tables. The first test goes through the settings screen, a confirm dialog and
 * a background copy that ends the process. The second calls AdwLauncherInfo.copyLayoutFrom
 * directly to check how dock items and screen numbers are converted.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.Preference;
import android.widget.TextView;

import com.fentenia.otherlauncher.OtherLauncherProvider;
import com.fentenia.slauncher.migration.AdwLauncherInfo;
import com.fentenia.slauncher.migration.LauncherListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * Import from another launcher, whose provider (a stand-in) holds the rows each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherImportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    private final ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Dialer");

    @Test
    public void importingFromNovaPutsItsItemsOnTheHomeScreenAfterTheRestart() throws Exception {
        // Phone is also on the desktop before the import as "Old" at (0,0); after the restart that
        // cell must be empty, so the import replaces the existing layout rather than merging into
        // it.
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.installApp(context, phone.getPackageName(), phone.getClassName(), "Phone");
        TestHost.addShortcut(context, "Old", phone, -100, 0, 0, 0);
        TestHost.installApp(context, "com.teslacoilsw.launcher", "com.teslacoilsw.launcher.Launcher", "Nova");
        // The other launcher's activity gets a MAIN/HOME filter so the package manager reports it
        // as a home app; that makes it appear in the import list.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.teslacoilsw.launcher", "com.teslacoilsw.launcher.Launcher"), home);
        String nova = "com.teslacoilsw.launcher.settings";
        Robolectric.setupContentProvider(OtherLauncherProvider.class, nova);
        ContentValues screen = new ContentValues();
        screen.put("_id", 5);
        screen.put("screenRank", 0);
        // The source launcher keeps one page, _id 5 at rank 0; the desktop favorite below names
        // screen 5.
        context.getContentResolver().insert(Uri.parse("content://" + nova + "/workspaceScreens"), screen);
        insert(nova, favorite(11, mail, -100, 5, 1, 2));
        // Rows 12 and 13 use container -101, and the test expects row 12's Phone to show up in the
        // hotseat after the restart.
        insert(nova, favorite(12, phone, -101, 0, 3, 0));
        insert(nova, favorite(13, mail, -101, 0, 2, 0));

        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Preference entry = setting.findPreference("pref_home_import");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        LauncherListView launchers = (LauncherListView) shadowOf(list).getView();
        assertEquals(1, launchers.getCount());
        assertEquals("Nova Launcher", ((TextView) launchers.getAdapter().getView(0, null, launchers)).getText().toString());
        // Picking the only listed launcher must close the list and open a confirm dialog whose
        // positive button starts the copy.
        launchers.performItemClick(null, 0, 0);
        assertFalse(list.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The copy runs in the background; a second later the process ends.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // After the import, the NEED_ADD_ALLAPPS_SHORTCUT flag must be set in the launcher's
        // preferences.
        assertTrue(context.getSharedPreferences("com.fentenia.slauncher.prefs", 0).getBoolean("NEED_ADD_ALLAPPS_SHORTCUT", false));

        Launcher launcher = TestHost.startLauncher();
        assertEquals(1, Launcher.workspace.getChildCount());
        // The title "mail" comes from favorite(), which cuts the first 12 characters
        // ("com.example.") off the package name; the item keeps cell (1,2) on the single page.
        assertEquals("mail", ((TextView) ((CellLayout) Launcher.workspace.getChildAt(0)).getChildAt(1, 2)).getText().toString());
        assertNull(((CellLayout) Launcher.workspace.getChildAt(0)).getChildAt(0, 0));
        assertEquals("phone", ((TextView) launcher.findViewById(R.id.hotseat_right_1)).getText().toString());
    }

    @Test
    public void adwDockItemsMoveToTheHotseatAndScreensComeFromTheItems() {
        String adw = "org.adw.launcher.settings";
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        Robolectric.setupContentProvider(OtherLauncherProvider.class, adw);
        insert(adw, favorite(1, mail, -200, -1, 0, -1));
        insert(adw, favorite(2, new ComponentName("com.example.gone", "com.example.gone.Main"), -200, -1, 4, -1));
        insert(adw, favorite(3, mail, -200, -1, 1, -1));
        insert(adw, favorite(4, mail, -100, 3, 2, 1));
        insert(adw, favorite(5, mail, -100, 1, 0, 0));

        // Both the context and a second AdwLauncherInfo are passed in; the copy reports success by
        // returning true.
        assertTrue(new AdwLauncherInfo().copyLayoutFrom(context, new AdwLauncherInfo()));

        // container, screen, cellX, cellY, itemType, _id: the dock's cellX moves one right (4 to
        // 0), an empty screen takes it, the cell of the all-apps button (2) is dropped, and only an
        // app that is installed becomes an application item; pages in the order the items name them.
        assertEquals("-101 1 1 0 0 1|-101 0 0 0 1 2|-100 3 2 1 0 4|-100 1 0 0 0 5|",
                rows("favorites", "container", "screen", "cellX", "cellY", "itemType", "_id"));
        // Pages are numbered by what the desktop items name, so _id 3 gets rank 0 and _id 1 rank
        // 1, in the order the rows give them.
        assertEquals("3 0|1 1|", rows("workspaceScreens", "_id", "screenRank"));
    }

    /**
     * Builds a single-cell application row (itemType 1, iconType 0, no icon data) whose intent
     * launches the given component.
     */
    private ContentValues favorite(long id, ComponentName component, int container, int screen, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(component).toUri(0));
        // The title is the package name minus its first 12 characters, so "com.example.mail" gives
        // "mail" and "com.example.gone" gives "gone".
        values.put("title", component.getPackageName().substring(12));
        values.put("iconType", 0);
        values.putNull("icon");
        values.putNull("iconPackage");
        values.putNull("iconResource");
        values.put("container", container);
        values.put("itemType", 1);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        return values;
    }

    private void insert(String authority, ContentValues values) {
        context.getContentResolver().insert(Uri.parse("content://" + authority + "/favorites"), values);
    }

    /**
     * Queries a table of this launcher's provider, sorted by the last column named, and writes
     * every column as a long separated by spaces, with "|" after each row; an empty table gives
     * "". In the favorites form, hotseat rows show screen equal to cellX, as with _id 1 at screen
     * 1, cellX 1.
     */
    private String rows(String table, String... columns) {
        StringBuilder rows = new StringBuilder();
        Cursor c = context.getContentResolver().query(LauncherProvider.getContentUri(table, false), columns, null, null, columns[columns.length - 1]);
        while (c.moveToNext()) {
            for (int i = 0; i < columns.length; i++) {
                rows.append(c.getLong(i)).append(i < columns.length - 1 ? " " : "|");
            }
        }
        c.close();
        return rows.toString();
    }
}
