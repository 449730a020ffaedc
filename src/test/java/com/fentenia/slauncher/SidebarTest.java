/*
 * Robolectric tests for the launcher's sidebar, the sliding menu that the Menu key opens, and the
 * six cards its fragment lists. Each test sets up device state through Robolectric shadows
 * (network, Bluetooth, ringer, system settings, usage stats, memory, battery) and starts the
 * launcher. It then opens the menu with open(), finds one card in the fragment's adapter with
 * card(), clicks that card's views, and checks the device state, started intents, toasts and shown
 * text. From setUp() on, AsyncTasks run inline, and idle() advances the main looper's clock so
 * that delayed work and animations complete.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenia.cleanupwidget.SizeFormatter;
import com.fentenia.cleanupwidget.StorageInfo;
import com.fentenia.slauncher.hide.ChoseNotificationAppActivity;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slidingmenu.CleanupToolView;
import com.fentenia.slidingmenu.FavoriteAppContainerView;
import com.fentenia.slidingmenu.FlashlightContainerView;
import com.fentenia.slidingmenu.KKtoolsContainerView;
import com.fentenia.slidingmenu.RecentAppsContainerView;
import com.fentenia.slidingmenu.ShortcutContainerView;
import com.fentenia.slidingmenu.SidebarFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The sidebar of the running launcher, opened with the Menu key. The screen is tall enough for all
 * six cards to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SidebarTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Running every AsyncTask on the calling thread makes card refreshes finish inside the
        // click or open that starts them, so the tests only need to idle the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running everything posted or delayed
        // up to that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void pressMenu(Launcher launcher) {
        // A full press is sent, down then up. The one-second idle lets the menu finish sliding and
        // the open finish refreshing its cards.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle(1000);
    }

    /** Opens the sidebar and waits until the open has refreshed its cards. */
    private static ListAdapter open(Launcher launcher) {
        pressMenu(launcher);
        // The sidebar fragment sits in the menu_frame container, and its list adapter's items are
        // the card views themselves.
        return ((SidebarFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListAdapter();
    }

    private static View card(ListAdapter cards, Class<?> type) {
        // Returns the first item that is an instance of the type, and fails the test with the
        // type's name if the adapter has none.
        for (int i = 0; i < cards.getCount(); i++) {
            if (type.isInstance(cards.getItem(i))) {
                return (View) cards.getItem(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuKeyOpensTheSixCardsAndBackClosesThem() {
        Launcher launcher = TestHost.startLauncher();
        ListAdapter cards = open(launcher);

        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        // The adapter must hold exactly these six card classes, in this order.
        Class<?>[] order = {ShortcutContainerView.class, FlashlightContainerView.class, RecentAppsContainerView.class,
                FavoriteAppContainerView.class, CleanupToolView.class, KKtoolsContainerView.class};
        assertEquals(order.length, cards.getCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], cards.getItem(i).getClass());
        }
        // A recycled row shows only its new card.
        ViewGroup row = (ViewGroup) cards.getView(0, null, null);
        // The row built for item 0 is passed as convertView for item 1. It must be reused with
        // item 1's card as its only child, so the old card has been taken out.
        assertEquals(cards.getItem(1), ((ViewGroup) cards.getView(1, row, null)).getChildAt(0));
        assertEquals(1, row.getChildCount());
        // Only the key-up of Back is sent, and after the idle the menu is closed.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void withTheSidebarTurnedOffTheMenuHoldsNoCards() {
        // With this preference set to false before the launcher starts, no sidebar fragment is
        // added to menu_frame at all.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_sidebar_enabled", false).commit();
        Launcher launcher = TestHost.startLauncher();
        assertNull(launcher.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
    }

    @Test
    public void quickSettingsChangeTheDeviceAndTheirButtons() throws Exception {
        Launcher launcher = TestHost.startLauncher();
        View card = card(open(launcher), ShortcutContainerView.class);

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Each toggle is checked against its state before the click, so the test holds whichever
        // way the shadow started.
        boolean wifiWasOn = wifi.isWifiEnabled();
        View wifiToggle = card.findViewById(R.id.toggleWifi);
        wifiToggle.performClick();
        assertEquals(!wifiWasOn, wifi.isWifiEnabled());
        assertEquals(!wifiWasOn, wifiToggle.isSelected());

        View tab = card.findViewById(R.id.shortcut_tab_button);
        // The tab button moves the card's pager to page 1 and selects itself.
        tab.performClick();
        idle(1000);
        assertEquals(1, ((ViewPager) card.findViewById(R.id.app_container_pager)).getCurrentItem());
        assertTrue(tab.isSelected());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothWasOn = adapter.isEnabled();
        View bluetooth = card.findViewById(R.id.toggleBluetooth);
        bluetooth.performClick();
        assertEquals(!bluetoothWasOn, adapter.isEnabled());
        assertEquals(!bluetoothWasOn, bluetooth.isSelected());

        View rotate = card.findViewById(R.id.toggleAutoRotate);
        // Auto-rotate writes ACCELEROMETER_ROTATION directly: 1 after the first click and 0 after
        // the second, with the button's selected state following.
        rotate.performClick();
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(rotate.isSelected());
        rotate.performClick();
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(rotate.isSelected());

        // A device without a mobile radio: the Wi-Fi toggle still follows the connection.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile network info removed, only Wi-Fi is left, and each CONNECTIVITY_ACTION
        // broadcast makes the card read it again.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The first value is the opposite of the toggle's current state, so the first broadcast
        // must change it, and the second one puts it back.
        for (boolean connected : new boolean[] {!wifiToggle.isSelected(), wifiToggle.isSelected()}) {
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                    ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle(100);
            assertEquals(connected, wifiToggle.isSelected());
        }
    }

    @Test
    public void ringerAndBrightnessButtonsCycleThroughTheirModes() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts at normal and brightness at manual 100, so both cycles below begin
        // from a known state.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        Launcher launcher = TestHost.startLauncher();
        View card = card(open(launcher), ShortcutContainerView.class);

        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        String[] labels = {"Vibrate", "Silent", "Sound"};
        // Each tap moves to the next mode, from normal to vibrate to silent and back to normal,
        // and the label text follows.
        for (int i = 0; i < modes.length; i++) {
            card.findViewById(R.id.buttonRinger).performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(labels[i], text(card, R.id.ringerLabel));
        }

        // 100 counts as medium: the taps go to high, automatic, then low.
        View brightness = card.findViewById(R.id.buttonBrightness);
        brightness.performClick();
        // High is stored as 192, and the launcher's own window brightness becomes 192 / 255, about
        // 0.753.
        assertEquals(192, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(192 / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        brightness.performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        brightness.performClick();
        // The third tap sets manual mode again and writes 64, the low level.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(64, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void quickLaunchButtonsStartTheChosenOrTheSystemAppAndTheTorch() {
        ComponentName shoot = new ComponentName("com.example.cam", "com.example.cam.Shoot");
        TestHost.installApp(context, shoot.getPackageName(), shoot.getClassName(), "Shoot");
        Launcher launcher = TestHost.startLauncher();
        View card = card(open(launcher), FlashlightContainerView.class);

        // With no app chosen, the first button starts the dial action.
        card.findViewById(R.id.container_flashlight_one).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(launcher).getNextStartedActivity().getAction());

        // A long press chooses the app; the chooser saves it for the button.
        View camera = card.findViewById(R.id.container_flashlight_three);
        camera.performLongClick();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        // The chooser is built from the intent the launcher started. Clicking the row labelled
        // Shoot saves that app and finishes the chooser.
        Activity chooserActivity = Robolectric.buildActivity(ChoseNotificationAppActivity.class, chooser).setup().get();
        ListView list = ((ChoseNotificationAppActivity) chooserActivity).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if ("Shoot".equals(list.getItemAtPosition(i).toString())) {
                shadowOf(list).performItemClick(i);
            }
        }
        assertTrue(chooserActivity.isFinishing());
        // A plain click on the same button now starts the chosen component.
        camera.performClick();
        assertEquals(shoot, shadowOf(launcher).getNextStartedActivity().getComponent());

        View torch = card.findViewById(R.id.container_flashlight_two);
        torch.performClick();
        // Without FEATURE_CAMERA_FLASH the torch button only shows a toast. Once the feature is
        // present, each click flips the stored flashlight flag.
        assertEquals("This device has no flashlight.", ShadowToast.getTextOfLatestToast());
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        torch.performClick();
        assertTrue(SettingsStore.isFlashlightOn(context));
        torch.performClick();
        assertFalse(SettingsStore.isFlashlightOn(context));
    }

    @Test
    public void recentAppsListTheLastUsedAppsNewestFirst() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Map");
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.installApp(context, maps.getPackageName(), maps.getClassName(), "Maps");
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Maps came to the foreground 1 s after Mail, so it is the newest and takes slot one.
        shadowOf(usage).addEvent(mail.getPackageName(), now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent(maps.getPackageName(), now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Launcher launcher = TestHost.startLauncher();
        // The card lists them as it is built, before an open refreshes it.
        ListAdapter built = ((SidebarFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListAdapter();
        // The card already lists two apps when it is built, before any menu press.
        assertTrue(card(built, RecentAppsContainerView.class).findViewById(R.id.recent_app_slot_two).isClickable());
        View card = card(open(launcher), RecentAppsContainerView.class);

        assertTrue(card.findViewById(R.id.recent_app_slot_two).isClickable());
        // Only two apps were used, so slot three stays unclickable.
        assertFalse(card.findViewById(R.id.recent_app_slot_three).isClickable());
        card.findViewById(R.id.recent_app_slot_one).performClick();
        assertEquals(maps, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void favouritesAreTheChosenAppsElseTheLaunchedAppsElseTheHotseat() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Map");
        ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Dialer");
        for (ComponentName app : Arrays.asList(mail, maps, phone)) {
            TestHost.installApp(context, app.getPackageName(), app.getClassName(), app.getClassName());
        }
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", mail, -100, 1, 0, 0);
        TestHost.addShortcut(context, "Maps", maps, -100, 1, 1, 0);
        TestHost.addShortcut(context, "Phone", phone, -101, -1, 0, 0);
        Launcher launcher = TestHost.startLauncher();
        View card = card(open(launcher), FavoriteAppContainerView.class);

        // Nothing chosen and nothing launched yet: the hotseat's apps, then the add tile.
        assertTrue(card.findViewById(R.id.sidebar_fav_slot2).isClickable());
        assertFalse(card.findViewById(R.id.sidebar_fav_slot3).isClickable());
        card.findViewById(R.id.sidebar_fav_slot1).performClick();
        assertEquals(phone, shadowOf(launcher).getNextStartedActivity().getComponent());

        // Apps launched from the home screen, newest first, without the excluded ones.
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        // The cell at (1, 0) is clicked before the one at (0, 0), so the second launch is the
        // newest.
        page.getChildAt(1, 0).performClick();
        page.getChildAt(0, 0).performClick();
        // The excluded-apps preference is a list of packages, each followed by a semicolon. It is
        // written before the menu closes and reopens, so the reopen's refresh reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_excluded_apps", "com.example.maps;").commit();
        // Two presses close and reopen the menu, and the reopen refreshes the card.
        pressMenu(launcher);
        pressMenu(launcher);
        // Drops the launches made by the cell clicks, so the next started activity is the one from
        // slot one.
        shadowOf(launcher).clearNextStartedActivities();
        card.findViewById(R.id.sidebar_fav_slot1).performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
        // With Maps excluded, only Mail and the add tile remain, so slot three stays empty.
        assertFalse(card.findViewById(R.id.sidebar_fav_slot3).isClickable());

        // The add tile opens the chooser in mode 51 with the favourites ticked.
        card.findViewById(R.id.sidebar_fav_slot2).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(51, choose.requestCode);
        assertEquals(ChoseAppsActivity.class.getName(), choose.intent.getComponent().getClassName());
        // The chooser receives the current favourites as flattened component names under "apps".
        assertEquals(Arrays.asList(mail.flattenToString()), choose.intent.getStringArrayListExtra("apps"));

        // The chooser's result (request 51) is saved and shown.
        String chosen = maps.flattenToString() + ";" + phone.flattenToString() + ";";
        // The result goes straight to onActivityResult, with the list under "intent_key_apps". The
        // launcher stores the string unchanged, and the card's first slot becomes Maps.
        shadowOf(launcher).callOnActivityResult(51, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", chosen));
        idle(100);
        assertEquals(chosen, SettingsStore.getFavoriteApps(context));
        card.findViewById(R.id.sidebar_fav_slot1).performClick();
        assertEquals(maps, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void cleanupFreesMemoryAndToastsTheMegabytesFreed() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1000L << 20 is 1000 × 1,048,576 bytes, which the card shows as "1000 MB free".
        memory.availMem = 1000L << 20;
        shadowOf(am).setMemoryInfo(memory);
        // One running process is registered, so the cleanup has a package to send to the
        // background.
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.example.game", 4321, new String[] {"com.example.game"})));
        Launcher launcher = TestHost.startLauncher();
        View card = card(open(launcher), CleanupToolView.class);

        // The in-use text is total memory minus available memory, formatted with SizeFormatter.
        assertEquals(SizeFormatter.format(StorageInfo.getTotalMemory() - memory.availMem) + " in use", text(card, R.id.tvFreeMem));
        assertEquals("1000 MB free", text(card, R.id.tvUseMem));

        // Available memory is raised from 1000 to 1300 MB before the click. The cleanup then
        // reports 1300 − 1000 = 300 MB freed, and the free text becomes 1300 MB, shown as "1.3
        // GB".
        memory.availMem = 1300L << 20;
        shadowOf(am).setMemoryInfo(memory);
        card.findViewById(R.id.buttonClean).performClick();
        // Five seconds of looper time let any delayed work that the clean posted run before the
        // toast and text are checked.
        idle(5000);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("300 MB of memory freed.", ShadowToast.getTextOfLatestToast());
        assertEquals("1.3 GB free", text(card, R.id.tvUseMem));

        // Available memory is unchanged for the second clean, so nothing is freed and the toast
        // says so.
        card.findViewById(R.id.buttonClean).performClick();
        idle(5000);
        assertEquals("Memory is already clean.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsCardShowsTheBatteryAndOpensBatteryUsageAndTheBoosterPopup() {
        // The battery level goes out as a sticky broadcast before the launcher starts, so it is
        // already there when the card reads it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        Launcher launcher = TestHost.startLauncher();
        View card = card(open(launcher), KKtoolsContainerView.class);

        assertEquals("57%", text(card, R.id.sidebar_battery_level));
        card.findViewById(R.id.sidebar_battery_button).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(launcher).getNextStartedActivity().getAction());

        ViewGroup overlay = (ViewGroup) launcher.findViewById(android.R.id.content);
        // The popup is added to the activity's content view, so its index is the child count
        // before the click. Clicking the promo removes the popup again and starts a market details
        // intent.
        int before = overlay.getChildCount();
        card.findViewById(R.id.sidebar_tool_button).performClick();
        View popup = overlay.getChildAt(before);
        popup.findViewById(R.id.booster_promo).performClick();
        assertEquals(before, overlay.getChildCount());
        assertEquals("market://details?id=com.gigmobile.booster", shadowOf(launcher).getNextStartedActivity().getDataString());
    }
}
