/*
 * Exercises the LauncherSetting preference activity: opening sub-screens by the "screen" extra,
 * slider and grid dialogs, backup and restore, help and share pages, the options that need the key
 * package, the screen-off device admin request, reset, and the debug log. Tests reach entries
 * through click(), which taps the entry's row in the screen's root adapter and then idles the main
 * looper, and confirm dialogs through ok(). Values are read back from SettingsStore, the default
 * shared preferences or the live profile of LauncherAppState. That profile lives for the whole
 * process, so resetProfile() resets the store and reloads the profile after each test.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fentenia.slauncher.c.DebugLog;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.setting.sub.TwoNumberPickerPreference;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.HelpActivity;
import com.fentenia.slauncher.util.Slog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import com.fentenia.slauncher.theme.store.KKStoreTabHostActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The grids live in the process-wide profile: give the next test the defaults back. */
    @After
    public void resetProfile() {
        SettingsStore.resetSettings(context);
        // Reloading after the reset is what puts the default grid back into the live profile,
        // which gridDialogsChangeTheLiveGridAndTheHomeScreenUsesIt and
        // backupWritesAFileAndRestoreReadsItBack both change.
        LauncherAppState.getInstance().profile.load(context);
    }

    @Test
    public void settingsStartAndTheirEntriesOpenTheSubScreens() {
        LauncherSetting.start(context);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), started.getComponent().getClassName());
        // The top screen lists the desktop entry but not the grid entry; the grid only appears on
        // the sub-screen that the desktop entry starts.
        LauncherSetting setting = open(null);
        assertTrue(listed(setting, "pref_desktop"));
        assertFalse(listed(setting, "pref_grid"));

        click(setting, "pref_desktop");
        Intent desktop = shadowOf(setting).getNextStartedActivity();
        // The intent that the desktop entry started is fed back into a new LauncherSetting, which
        // must show the grid entry and carry the title "Desktop".
        LauncherSetting sub = Robolectric.buildActivity(LauncherSetting.class, desktop).setup().get();
        assertTrue(listed(sub, "pref_grid"));
        assertEquals("Desktop", sub.getTitle().toString());

        click(setting, "pref_gesture");
        assertEquals("com.fentenia.slauncher.setting.pref.GestureAndButtonsPrefActivity",
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        LauncherSetting theme = open("screen_theme");
        click(theme, "pref_theme_store");
        Intent store = shadowOf(theme).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("THEME", store.getStringExtra("EXTRA_TAB_STRING"));
        click(theme, "pref_icon_theme");
        // The icon theme entry opens a dialog in place instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void slidersStoreTheirValueAndShowItInTheSummary() {
        LauncherSetting drawer = open("screen_drawer");
        click(drawer, "pref_brightness");
        seekBar().setProgress(102);
        // Progress 102 is shown as 40% because 102 / 255 = 0.4.
        assertEquals("40%", drawer.brightnessPreference.getSummary().toString());
        ok(latestDialog());
        // The store holds the inverse of the bar, and the bar opens where it was left.
        assertEquals(153, SettingsStore.getTabAlpha(context));
        click(drawer, "pref_brightness");
        assertEquals(102, seekBar().getProgress());

        click(drawer, "pref_third_ratio");
        seekBar().setProgress(40);
        ok(latestDialog());
        // Progress 40 is stored as a ratio of 0.4.
        assertEquals(0.4f, SettingsStore.getThirdRatio(context), 0.001f);

        // Scales run from 50% at the bar's start to 150% at its end.
        click(drawer, "pref_third_scale");
        // The bar opens at 50, which stands for 100%; progress 30 gives 0.5 + 30 / 100 = 0.8,
        // shown as "80%".
        assertEquals(50, seekBar().getProgress());
        seekBar().setProgress(30);
        ok(latestDialog());
        assertEquals(0.8f, SettingsStore.getThirdScale(context), 0.001f);
        assertEquals("80%", drawer.thirdScalePreference.getSummary().toString());
    }

    @Test
    public void gridDialogsChangeTheLiveGridAndTheHomeScreenUsesIt() {
        LauncherSetting desktop = open("screen_desktop");
        // The grid picker takes rows first, then columns, so 6 and 5 are stored as 6 rows and 5
        // columns and shown as "6 x 5".
        pickGrid(desktop, "pref_grid", 6, 5);
        assertEquals("6 x 5", desktop.gridPref.getSummary().toString());
        assertEquals(6, SettingsStore.getGridRows(context));
        assertEquals(5, SettingsStore.getGridColumns(context));

        LauncherSetting folder = open("screen_folder");
        pickGrid(folder, "pref_folder_grid", 3, 3);
        assertEquals("3 x 3", folder.folderGridPref.getSummary().toString());
        // The folder grid writes straight into the live profile, not only into the store.
        assertEquals(3, LauncherAppState.getInstance().profile.folderRows);

        TestHost.addScreen(context, 1, 0);
        // Starting the launcher after the change checks that its first page is built with the new
        // 6 x 5 grid.
        TestHost.startLauncher();
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        assertEquals(6, page.rows);
        assertEquals(5, page.columns);
    }

    @Test
    public void backupWritesAFileAndRestoreReadsItBack() {
        SettingsStore.setFirstRatio(context, 0.3f);
        LauncherSetting setting = open(null);
        click(setting, "pref_backup");
        AlertDialog backup = latestDialog();
        ((EditText) shadowOf(backup).getView()).setText("test_backup");
        ok(backup);
        assertTrue(new File(AppStorage.getRootDir(), "test_backup").isFile());

        // These changes after the backup must be undone by the restore: ratio 0.9 back to 0.3, and
        // 8 grid rows back to 5, the value at backup time.
        SettingsStore.setFirstRatio(context, 0.9f);
        SettingsStore.setGridRows(context, 8);
        click(setting, "pref_restore");
        AlertDialog restore = latestDialog();
        ListView list = (ListView) shadowOf(restore).getView();
        // The restore list opens with the new backup already selected.
        assertEquals("test_backup", list.getItemAtPosition(list.getCheckedItemPosition()));
        ok(restore);
        assertEquals(0.3f, SettingsStore.getFirstRatio(context), 0.001f);
        assertEquals(5, SettingsStore.getGridRows(context));
        // The restore updates both the store and the live profile, and then ends the settings
        // activity.
        assertEquals(5, LauncherAppState.getInstance().profile.gridRows);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void helpContactAndShareStartTheirPages() {
        LauncherSetting setting = open(null);
        click(setting, "pref_help_205");
        Intent help = shadowOf(setting).getNextStartedActivity();
        // The help entry passes page 205 as an extra, and HelpActivity turns it into a page anchor
        // at the end of the URL it loads.
        assertEquals(205, help.getIntExtra("switch_webview_select", 0));
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.help_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("help.html#page205"));

        click(setting, "pref_contact");
        Intent mail = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(setting, "pref_share");
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is read from the intent inside the chooser's EXTRA_INTENT.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.fentenia.slauncher"));
    }

    @Test
    public void checkingAScreenOffBoxAsksForDeviceAdminAndStaysCheckedAfterOk() {
        // The screen-off boxes stay disabled without the key package, so it is installed first.
        installKey();
        LauncherSetting desktop = open("screen_desktop");
        click(desktop, "pref_guesture_desktop_double_tap_to_turn_off_screen");
        // Ticking the box does not check it at once; it shows a dialog and waits for device admin.
        assertFalse(desktop.togglePref.isChecked());
        ok(latestDialog());

        ShadowActivity.IntentForResult request = shadowOf(desktop).getNextStartedActivityForResult();
        // After OK, the admin request must be started for a result with request code 1002, naming
        // DeviceAdminHomeButtonReceiver.
        assertEquals(1002, request.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals("com.fentenia.slauncher.DeviceAdminHomeButtonReceiver", admin.getClassName());
        // Only a RESULT_OK from the admin request checks the box and writes true under its key in
        // the default shared preferences.
        shadowOf(desktop).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(desktop.togglePref.isChecked());
        assertTrue(doubleTapLockStored());
    }

    @Test
    public void withoutTheKeyHiddenAppsOpenTheStoreAndScreenOffIsLocked() {
        LauncherSetting setting = open(null);
        click(setting, "pref_hide_apps");
        assertEquals("market://details?id=com.fentenia.slauncher.prokey",
                shadowOf(setting).getNextStartedActivity().getDataString());
        LauncherSetting desktop = open("screen_desktop");
        assertFalse(desktop.togglePref.isEnabled());
        assertFalse(desktop.linkedTogglePref.isEnabled());

        installKey();
        // The same activity is used after the key is installed, so the key is checked at tap time:
        // the entry now starts ChoseAppsActivity instead of the store page.
        click(setting, "pref_hide_apps");
        assertEquals(ChoseAppsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetSetsEverythingBackAndTurnsTheScreenOffBoxesOff() {
        installKey();
        SettingsStore.setFirstRatio(context, 0.5f);
        LauncherSetting desktop = open("screen_desktop");
        // The box is checked directly, without the admin request, so reset has something to turn
        // off.
        desktop.togglePref.setChecked(true);
        LauncherSetting setting = open(null);
        click(setting, "pref_reset");
        ok(latestDialog());
        // Reset brings the first ratio back to 0 and clears the screen-off box both on screen and
        // in the stored preference.
        assertEquals(0f, SettingsStore.getFirstRatio(context), 0.001f);
        assertFalse(setting.togglePref.isChecked());
        assertFalse(doubleTapLockStored());
    }

    @Test
    public void swipeDownForNotificationsAsksFirstAndStoresTheAction() {
        LauncherSetting desktop = open("screen_desktop");
        CheckBoxPreference box = (CheckBoxPreference) desktop.swipeDownPref;
        click(desktop, "pref_swipe_down_notifications");
        // As with the screen-off box, this one stays unchecked until its dialog is confirmed.
        assertFalse(box.isChecked());
        ok(latestDialog());
        assertTrue(box.isChecked());
        assertEquals("1", SettingsStore.getString(context, "pref_guesture_swipe_down"));
        assertEquals("Opens the notifications", box.getSummary().toString());

        // Unticking needs no dialog, and the stored action goes back to "0".
        click(desktop, "pref_swipe_down_notifications");
        assertEquals("0", SettingsStore.getString(context, "pref_guesture_swipe_down"));
    }

    @Test
    public void theFontScanAddsFoundFontsAndThePickedFontIsStored() throws Exception {
        File fonts = new File(android.os.Environment.getExternalStorageDirectory(), "fonts");
        fonts.mkdirs();
        // An empty Demo.ttf in the fonts folder of external storage is enough for the scan to find
        // it.
        new FileOutputStream(new File(fonts, "Demo.ttf")).close();
        LauncherSetting theme = open("screen_theme");
        click(theme, "pref_font_scan");
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scan for fonts", shadowOf(scan).getTitle().toString());
        // The scan runs in the background; the loop idles the main looper every 10 ms for up to
        // 500 passes until the scan dialog closes.
        for (int i = 0; i < 500 && scan.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(scan.isShowing());

        click(theme, "pref_font");
        AlertDialog fontDialog = (AlertDialog) ((DialogPreference) theme.findPreference("pref_font")).getDialog();
        ListView list = fontDialog.getListView();
        int demo = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Demo".equals(list.getItemAtPosition(i).toString())) {
                demo = i;
            }
        }
        // The found font must come after at least three entries already in the list.
        assertTrue(list.getCount() > 3 && demo >= 3);
        shadowOf(list).performItemClick(demo);
        idle();
        // The stored font setting starts with the font's name followed by ";".
        assertTrue(SettingsStore.getFontSetting(context).startsWith("Demo;"));
    }

    @Test
    public void theDebugLogOpensWhenTickedAgainAfterItsFolderCouldNotBeMade() throws Exception {
        LauncherSetting setting = open(null);
        // Two taps turn the log on and off again; turning it off starts a share whose EXTRA_STREAM
        // points into the log's folder.
        click(setting, "pref_debug_log");
        click(setting, "pref_debug_log");
        Uri sent = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        File folder = new File(sent.getPath()).getParentFile();
        // The folder is emptied first because File.delete fails on a folder that still holds
        // files.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // A plain file stands where the log's folder goes.
        folder.createNewFile();
        click(setting, "pref_debug_log");
        // With a file blocking the path, the tap leaves the log closed; the next tap clears the
        // box again before the file is removed.
        assertFalse(DebugLog.isOpen());
        click(setting, "pref_debug_log");
        folder.delete();
        click(setting, "pref_debug_log");
        assertTrue(DebugLog.isOpen());
        // Once the folder can be made, the log opens and debug.txt already has content.
        assertTrue(new File(folder, "debug.txt").length() > 0);
        click(setting, "pref_debug_log");
        // The last tap turns the log off again, and file logging is reset here because Slog keeps
        // it in a static field for later tests.
        Slog.fileLogging = false;
    }

    private boolean doubleTapLockStored() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);
    }

    /**
     * Installing any package under the key's name is what the settings check for the paid options.
     */
    private void installKey() {
        PackageInfo key = new PackageInfo();
        key.packageName = "com.fentenia.slauncher.prokey";
        shadowOf(context.getPackageManager()).installPackage(key);
    }

    /**
     * A null screen opens the top level; any other value is passed as the "screen" extra to open
     * that sub-screen. Pending main-thread work is run before returning.
     */
    private LauncherSetting open(String screen) {
        Intent intent = new Intent(context, LauncherSetting.class);
        if (screen != null) {
            intent.putExtra("screen", screen);
        }
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        idle();
        return setting;
    }

    /**
     * Compares by identity, so an entry counts only if the very preference object from
     * findPreference is in the root adapter.
     */
    private static boolean listed(LauncherSetting setting, String key) {
        ListAdapter adapter = setting.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == setting.findPreference(key)) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the entry in the screen's list. */
    static void click(LauncherSetting setting, String key) {
        PreferenceScreen screen = setting.getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == setting.findPreference(key)) {
                screen.onItemClick(setting.getListView(), null, i, i);
                idle();
                return;
            }
        }
        fail("not listed: " + key);
    }

    /**
     * Opens the entry's dialog, sets the first picker to rows and the second to columns, then
     * confirms with OK.
     */
    static void pickGrid(LauncherSetting setting, String key, int rows, int columns) {
        click(setting, key);
        TwoNumberPickerPreference grid = (TwoNumberPickerPreference) setting.findPreference(key);
        grid.firstPicker.setValue(rows);
        grid.secondPicker.setValue(columns);
        ok((AlertDialog) grid.getDialog());
    }

    /**
     * Fails the test unless a dialog exists and is showing, so a dialog left over from an earlier
     * step is not taken by mistake.
     */
    static AlertDialog latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static SeekBar seekBar() {
        return (SeekBar) latestDialog().findViewById(R.id.seekbar);
    }

    /**
     * Clicks the positive button, then idles so the listeners' posted work finishes before the
     * caller checks the result.
     */
    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
