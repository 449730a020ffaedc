/*
 * Drives the gesture settings screen, the app chooser it opens and the launcher's workspace
 * together under Robolectric, checking that a chosen action, app or shortcut is stored, shown as
 * the entry's summary and run by its gesture. Each test starts activities through Robolectric
 * controllers and reads the intents they start from their shadows, so a step only sees an intent
 * that an earlier click produced. Pro-only entries depend on whether the key package is installed
 * when a settings screen is built. The screen-off boxes tie the settings, the device-admin request
 * and the launcher's home and double-tap handling together.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentenia.slauncher.gesture.AppChooserActivity;
import com.fentenia.slauncher.setting.pref.GestureAndButtonsPrefActivity;
import com.fentenia.slauncher.setting.prefs.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingsTest {
    /**
     * The application context whose package manager shadow the tests install into, and whose
     * default shared preferences the settings and launcher read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void readGestureSettingsAgain() {
        // Workspace.gestureSettingChanged is static and survives between tests, so it is set
        // before each one; otherwise the workspace could keep the gestures an earlier test loaded.
        Workspace.gestureSettingChanged = true;
    }

    @Test
    public void aDoubleTapWithNoActionOpensTheGestureSettings() {
        Launcher launcher = TestHost.startLauncher();
        // With no gesture stored yet, a double tap on the workspace starts the settings activity
        // instead of running an action.
        DesktopGesturesTest.doubleTap(Launcher.workspace);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GestureAndButtonsPrefActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is fed back into Robolectric, so the screen built and inspected is
        // the one the launcher asked for.
        GestureAndButtonsPrefActivity settings = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class, started).setup().get();
        // 14 is the count of rows in the screen's list adapter; adding or removing an entry
        // changes it.
        assertEquals(14, settings.getListView().getAdapter().getCount());
        assertEquals("None", settings.findPreference("pref_guesture_swipe_up").getSummary());
        // The double-tap screen-off entry is a checkbox rather than an entry that opens the
        // chooser.
        assertTrue(settings.findPreference("pref_guesture_desktop_double_tap_to_turn_off_screen") instanceof CheckBoxPreference);
    }

    @Test
    public void aChosenActionOrAppIsStoredShownAndRunByItsGesture() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        // Mail is installed before anything starts, so it is listed in the chooser's app list.
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        Launcher launcher = TestHost.startLauncher();
        // The controller is kept so the screen can later go through pause and resume, after which
        // the summaries are read back.
        ActivityController<GestureAndButtonsPrefActivity> controller = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup();
        GestureAndButtonsPrefActivity settings = controller.get();

        AppChooserActivity chooser = openChooser(settings, "pref_guesture_swipe_up");
        ListView actions = (ListView) chooser.findViewById(R.id.gesture_chooser_actions);
        // Row 10 of the action list is the entry whose summary later reads Launcher settings and
        // whose swipe starts LauncherSetting; picking it closes the chooser and turns swipe
        // handling on.
        clickRow(actions, 10);
        assertTrue(chooser.isFinishing());
        assertTrue(Workspace.swipeGestureEnabled);
        chooser = openChooser(settings, "pref_guesture_swipe_down");
        ListView apps = (ListView) chooser.findViewById(R.id.gesture_chooser_apps);
        // The order of the app list is not fixed, so each row's AppInfo is compared with Mail's
        // component and only the matching row is tapped.
        for (int i = 0; i < apps.getCount(); i++) {
            if (mail.equals(((AppInfo) apps.getAdapter().getItem(i)).componentName)) {
                clickRow(apps, i);
            }
        }
        // The summaries are checked only after the settings screen has gone through pause and
        // resume, following the chooser's changes.
        controller.pause().resume();

        assertEquals("Launcher settings", settings.findPreference("pref_guesture_swipe_up").getSummary());
        assertEquals("Mail", settings.findPreference("pref_guesture_swipe_down").getSummary());
        // Moving from y 400 up to y 100 at the same x is an upward swipe, so it runs the swipe-up
        // choice.
        DesktopGesturesTest.swipe(Launcher.workspace, 160, 400, 160, 100);
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The reverse drag is a downward swipe and starts Mail's own component.
        DesktopGesturesTest.swipe(Launcher.workspace, 160, 100, 160, 400);
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());

        // Clearing one direction leaves its partner working.
        clickRow((ListView) openChooser(settings, "pref_guesture_swipe_down").findViewById(R.id.gesture_chooser_actions), 0);
        // Row 0 of the action list is what cleared the down choice above; the upward swipe is run
        // again to see that it still starts LauncherSetting.
        DesktopGesturesTest.swipe(Launcher.workspace, 160, 400, 160, 100);
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenShortcutIsStoredUnderItsName() {
        ComponentName maker = new ComponentName("com.example.mail", "com.example.mail.NewShortcut");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(maker);
        // The maker activity gets a CREATE_SHORTCUT filter in the default category, making it the
        // only entry, and so row 0, of the chooser's shortcut list.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CREATE_SHORTCUT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(maker, filter);
        ActivityController<GestureAndButtonsPrefActivity> controller = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup();
        AppChooserActivity chooser = openChooser(controller.get(), "pref_guesture_long_press_menu_button");

        clickRow((ListView) chooser.findViewById(R.id.gesture_chooser_shortcuts), 0);
        // Tapping the shortcut row makes the chooser start the maker for a result rather than
        // store anything at once.
        ShadowActivity.IntentForResult request = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(maker, request.intent.getComponent());
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClassName("com.example.mail", "com.example.mail.Compose");
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Write");
        // The maker's answer carries the shortcut intent and its name; the name is what the
        // entry's summary shows afterwards.
        shadowOf(chooser).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.pause().resume();

        // The long-press menu action is read back as 7, the code asserted for a stored shortcut.
        assertEquals(7, SettingsStore.getLongPressMenuAction(context));
        assertEquals("Write", controller.get().findPreference("pref_guesture_long_press_menu_button").getSummary());
    }

    @Test
    public void proEntriesOpenTheKeyStorePageUntilTheKeyIsInstalled() {
        GestureAndButtonsPrefActivity settings = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup().get();
        // Without the key package the pinch entry uses the blurred layout and the home-button
        // screen-off box is disabled.
        assertEquals(R.layout.preference_gesture_blurred, settings.findPreference("pref_guesture_pinch_in").getLayoutResource());
        assertFalse(settings.findPreference("pref_guesture_home_button_to_turn_off_screen").isEnabled());
        // Clicking a pro entry then opens the store page for the key package instead of the
        // chooser.
        click(settings, "pref_guesture_pinch_in");
        assertEquals("market://details?id=com.fentenia.slauncher.prokey", shadowOf(settings).getNextStartedActivity().getDataString());

        installKey();
        // A fresh screen is built after the key is installed, and on it the same click opens the
        // chooser with the entry's key in the preference_key extra.
        settings = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup().get();
        click(settings, "pref_guesture_pinch_in");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("pref_guesture_pinch_in", chooser.getStringExtra("preference_key"));
    }

    @Test
    public void theScreenOffBoxAsksForDeviceAdminAndHomeThenLocksTheScreen() {
        installKey();
        GestureAndButtonsPrefActivity settings = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("pref_guesture_home_button_to_turn_off_screen");
        // Ticking the box does not check it straight away: a confirmation dialog comes first, and
        // its positive button leads to the device-admin request.
        click(settings, "pref_guesture_home_button_to_turn_off_screen");
        assertFalse(box.isChecked());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        // The request names DeviceAdminHomeButtonReceiver as the admin; only the OK result that
        // follows checks the box.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceAdminHomeButtonReceiver.class.getName(), admin.getClassName());
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(box.isChecked());

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The launcher is started as the home activity and given window focus; each later home
        // intent delivered to it is how a home-button press reaches it.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class, home).setup().windowFocusChanged(true);
        TestHost.idle();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // While the admin is not yet active, a home press leaves the keyguard unlocked; once the
        // DevicePolicyManager shadow reports it active, the same press locks the screen.
        launcher.newIntent(home);
        assertFalse(keyguard.isKeyguardLocked());
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        launcher.newIntent(home);
        assertTrue(keyguard.isKeyguardLocked());
        // The lock is reset and the double-tap box is set straight in the default shared
        // preferences, so the double tap alone is what locks the screen again.
        shadowOf(keyguard).setKeyguardLocked(false);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", true).commit();
        DesktopGesturesTest.doubleTap(Launcher.workspace);
        assertTrue(keyguard.isKeyguardLocked());

        // On a screen opened later, unticking both boxes gives the admin up.
        settings = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup().get();
        // The double-tap box was ticked through the shared preferences and the home box by the
        // earlier request, so these two clicks untick them.
        click(settings, "pref_guesture_desktop_double_tap_to_turn_off_screen");
        click(settings, "pref_guesture_home_button_to_turn_off_screen");
        assertFalse(((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(admin));
    }

    private void installKey() {
        // An empty PackageInfo under the key's package name is enough for the package manager
        // shadow to report the key as installed.
        PackageInfo key = new PackageInfo();
        key.packageName = "com.fentenia.slauncher.prokey";
        shadowOf(context.getPackageManager()).installPackage(key);
    }

    /** Clicks the entry of key in the settings list, as a tap on its row does. */
    private static void click(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by identity with the preference object, so a key that is not on the
        // screen matches no row and nothing is clicked.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        // TestHost.idle() runs after every click, so callers can read started intents and dialogs
        // straight away.
        TestHost.idle();
    }

    /**
     * Unlike click, taps a row by its position and does not call TestHost.idle() afterwards.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    /**
     * Clicks an entry and builds AppChooserActivity from the intent the settings screen started,
     * so the chooser receives that entry's extras.
     */
    private static AppChooserActivity openChooser(GestureAndButtonsPrefActivity settings, String key) {
        click(settings, key);
        return Robolectric.buildActivity(AppChooserActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }
}
