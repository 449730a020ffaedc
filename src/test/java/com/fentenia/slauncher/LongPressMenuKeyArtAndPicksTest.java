/*
 * Drives the launcher and the theme store under Robolectric with synthetic touches, key events and
 * main-looper time. It checks four things: a long press fires only its long-press action; the Menu
 * key and an edge drag do nothing with the sidebar preference off; sidebar and store screens still
 * draw colours and show button words; and the picks list fills and its carousel turns once a
 * served JSON file is downloaded. touch and longPress synthesise gestures at view centres, idle
 * and waitFor advance the looper, and card pulls a sidebar card out of the SidebarFragment's
 * adapter. centre, words and screenshot then inspect what was drawn. The @Config qualifiers fix a
 * 400×1000 dp screen, and its shadows come from ThemeStoreTest for the store's tab activity,
 * activity group, tab host and tab spec.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.fentenia.server.ContentServer;
import com.fentenia.slauncher.hide.ChoseNotificationAppActivity;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.store.KKStoreTabHostActivity;
import com.fentenia.slauncher.theme.store.ThemeStoreTest;
import com.fentenia.slauncher.theme.store.WallpaperCropperActivity;
import com.fentenia.slauncher.theme.store.WallpaperViewPagerActivity;
import com.fentenia.slauncher.theme.store.config.ThemeConfigService;
import com.fentenia.slauncher.theme.store.model.WallpaperData;
import com.fentenia.slidingmenu.FlashlightContainerView;
import com.fentenia.slidingmenu.KKtoolsContainerView;
import com.fentenia.slidingmenu.ShortcutContainerView;
import com.fentenia.slidingmenu.SidebarFragment;
import com.fentenia.widget.PicksShowAllActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Tried as a new user would: long presses that must not also tap, the Menu key and an edge drag
 * with the sidebar off, the placeholder art and words of the sidebar and store buttons, and the
 * App Picks carousel on the store's first visit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp", shadows = {ThemeStoreTest.RealTabActivity.class, ThemeStoreTest.RealActivityGroup.class,
        ThemeStoreTest.RealTabHost.class, ThemeStoreTest.RealTabSpec.class})
public class LongPressMenuKeyArtAndPicksTest {
    // TemporaryFolder gives each test a fresh directory, which JUnit deletes afterwards. It holds
    // both the image handed to the cropper and the files ContentServer serves.
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    // idleFor moves the paused main looper's clock forward by millis and runs every task that
    // falls due. Delayed posts, such as the long-press check, therefore fire without real waiting.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Each event keeps the given downTime but takes the current uptime as its eventTime, and the
    // final 0 is the meta state. Dispatching to the decor view sends the event through the whole
    // view tree, as a real touch would be.
    private static void touch(Activity activity, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    /** A finger held on the middle of the view past the long-press time, then lifted. */
    private static void longPress(Activity activity, View view) {
        // getLocationInWindow gives window coordinates, which is what the decor view expects. For
        // example, a 100×40 view at (20, 300) is pressed at (70, 320).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        // Idling 100 ms past the long-press timeout lets the pending long-press check run while
        // the finger is still down. The UP therefore arrives after the long press, and a view that
        // also treated it as a tap would do both jobs, which the first test rules out.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(activity, down, MotionEvent.ACTION_UP, x, y);
        // The 500 ms after lifting lets a posted click, dialog or animation settle before the
        // caller asserts.
        idle(500);
    }

    // Down and up go straight to the activity's dispatchKeyEvent. The second of idle that follows
    // gives the sidebar time to open and any animation time to finish.
    private static void pressMenu(Launcher launcher) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle(1000);
    }

    // The sidebar adapter's items are the card views themselves, so the first item that is an
    // instance of type is returned. If none matches, the test fails with the type's simple name.
    // The SidebarFragment must sit in R.id.menu_frame, or the cast fails.
    private static View card(Launcher launcher, Class<?> type) {
        ListAdapter cards = ((SidebarFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListAdapter();
        for (int i = 0; i < cards.getCount(); i++) {
            if (type.isInstance(cards.getItem(i))) {
                return (View) cards.getItem(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aLongPressDoesOnlyItsLongPressJob() {
        // The camera-flash feature is declared before start, so the launcher sees a device that
        // has a flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Launcher launcher = TestHost.startLauncher();

        // A long press on the desktop search bar must bring up the removal dialog with the search
        // view already gone. The negative button then dismisses the dialog before the sidebar is
        // opened.
        longPress(launcher, launcher.findViewById(R.id.desktop_search));
        AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(remove.isShowing());
        assertEquals(View.GONE, launcher.findViewById(R.id.search_view).getVisibility());
        remove.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        pressMenu(launcher);
        // Long-pressing the flashlight button must start ChoseNotificationAppActivity and leave
        // the flashlight off, which shows that no tap went through.
        longPress(launcher, card(launcher, FlashlightContainerView.class).findViewById(R.id.container_flashlight_two));
        assertEquals(ChoseNotificationAppActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SettingsStore.isFlashlightOn(app));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi state is read first, so the check holds whether the shadow starts with Wi-Fi
        // on or off. The final assertNull shows the long press started exactly one activity.
        boolean wifiWasOn = wifi.isWifiEnabled();
        longPress(launcher, card(launcher, ShortcutContainerView.class).findViewById(R.id.toggleWifi));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        assertEquals(wifiWasOn, wifi.isWifiEnabled());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void withTheSidebarOffTheMenuKeyAndAnEdgeDragLeaveTheHomeScreen() {
        // commit writes synchronously, so the preference is stored before startLauncher reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_sidebar_enabled", false).commit();
        Launcher launcher = TestHost.startLauncher();
        // The sliding menu shifts this content view sideways, so a translationX of 0 means the
        // menu has not moved the home screen.
        View home = launcher.getSlidingMenu().getContent();

        pressMenu(launcher);
        assertEquals(0f, home.getTranslationX(), 0f);

        float y = home.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The drag starts 4 px from the left edge and moves in 40 px steps, one per 16 ms frame:
        // ten moves at x = 40, 80, … 400. After every step the home view must not have followed
        // the finger.
        touch(launcher, down, MotionEvent.ACTION_DOWN, 4, y);
        for (int x = 40; x <= 400; x += 40) {
            idle(16);
            touch(launcher, down, MotionEvent.ACTION_MOVE, x, y);
            assertEquals(0f, home.getTranslationX(), 0f);
        }
        touch(launcher, down, MotionEvent.ACTION_UP, 400, y);
        // A second of idle after the lift covers any settle animation. isMenuShowing being false
        // then shows the menu never opened.
        idle(1000);
        assertEquals(0f, home.getTranslationX(), 0f);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void missingArtShowsAsPlainShapesAndButtonsWithoutTextCarryAWord() throws Exception {
        // The replacement CustomFeatureFlags answers false for every name, which turns all of
        // those flags off for this test.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, value) -> false));
        Launcher launcher = TestHost.startLauncher();
        pressMenu(launcher);
        View settings = card(launcher, ShortcutContainerView.class);
        // The idle after the tab click lets the panel lay out, so the icon has a size before its
        // centre pixel is read.
        settings.findViewById(R.id.shortcut_tab_button).performClick();
        idle(1000);
        ImageView rotateIcon = (ImageView) settings.findViewById(R.id.autorotate_icon);
        // The centre pixel is read before and after the auto-rotate toggle and must differ, so the
        // icon changes colour with the setting even without loaded art.
        int off = centre(rotateIcon);
        settings.findViewById(R.id.toggleAutoRotate).performClick();
        assertNotEquals(off, centre(rotateIcon));
        View tools = card(launcher, KKtoolsContainerView.class);
        for (int icon : new int[] {R.id.sidebar_first_icon, R.id.sidebar_second_icon, R.id.sidebar_third_icon}) {
            // A centre colour of 0 is fully transparent, so a non-zero value means each tool icon
            // draws something.
            assertNotEquals(0, centre((ImageView) tools.findViewById(icon)));
        }
        // Exactly three of the visible texts under the tools card must read Empty.
        assertEquals(3, words(tools).stream().filter("Empty"::equals).count());
        screenshot(launcher, "sidebar");

        // The store's first start sets up what its viewer and cropper read.
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                new Intent(app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", "WALLPAPER")).setup().get();
        // The tab's content activity may not exist right after setup, so the test waits until
        // getCurrentActivity returns one.
        waitFor(() -> store.getCurrentActivity() != null);
        ViewPager pages = TestHost.find(store.getCurrentActivity().getWindow().getDecorView(), ViewPager.class);
        // Page 1 of the wallpaper pager is shown, and after a second of idle it must show an Add
        // word.
        pages.setCurrentItem(1);
        idle(1000);
        assertTrue(words(pages).contains("Add"));
        screenshot(store, "local-wallpapers");

        WallpaperData sea = new WallpaperData();
        sea.title = "Sea";
        // The viewer gets a single wallpaper whose image and thumbnail share one address. The
        // check is only that Close, Reload and Crop are shown.
        sea.url = sea.thumbUrl = "http://127.0.0.1:1/none.png";
        Activity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class,
                new Intent(app, WallpaperViewPagerActivity.class).putExtra("wallpaper_data", sea)).setup().get();
        assertTrue(words(viewer.getWindow().getDecorView()).containsAll(List.of("Close", "Reload", "Crop")));
        screenshot(viewer, "wallpaper-viewer");

        // An 80×60 PNG is written into the temporary folder and passed to the cropper as a file
        // URI, which gives it a real image to open.
        File picked = served.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class,
                new Intent(app, WallpaperCropperActivity.class).setData(Uri.fromFile(picked))).setup().get();
        idle(500);
        assertTrue(words(cropper.getWindow().getDecorView()).containsAll(List.of("Rotate", "Save")));
        screenshot(cropper, "wallpaper-cropper");
    }

    @Test
    public void onAFirstVisitTheTopPicksCarouselTurnsOnceTheListArrives() throws Exception {
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, value) -> false));
        // The server serves the temporary folder. Its base URL goes into pref_content_server_url
        // before the store starts, so the store's download is pointed at it.
        ContentServer server = ContentServer.start(served.getRoot(), 0);
        SettingsStore.putString(app, "pref_content_server_url", server.getBaseUrl());
        // Builds {"apps":[…]} with three entries, Pick 1 to Pick 3, each with top set to true. The
        // i > 1 test puts a comma before every entry but the first; for example, i = 2 appends
        // ,{"title":"Pick 2","packageName":"com.ex.p2","top":true}.
        StringBuilder json = new StringBuilder("{\"apps\":[");
        for (int i = 1; i <= 3; i++) {
            json.append(i > 1 ? "," : "").append("{\"title\":\"Pick ").append(i).append("\",\"packageName\":\"com.ex.p").append(i)
                    .append("\",\"top\":true}");
        }
        Files.write(new File(served.getRoot(), "apppicks.json").toPath(), json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        ActivityController<KKStoreTabHostActivity> store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                new Intent(app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", "APPS")).setup();
        waitFor(() -> store.get().getCurrentActivity() != null);
        PicksShowAllActivity picks = (PicksShowAllActivity) store.get().getCurrentActivity();
        ListView list = TestHost.find(picks.getWindow().getDecorView(), ListView.class);
        // Before any download has run, the list has no rows.
        assertEquals(0, list.getAdapter().getCount());

        Intent download;
        // Robolectric records started services instead of running them, so each recorded intent is
        // built into a ThemeConfigService and run by hand with handleIntent. The loop ends when no
        // started service is left.
        while ((download = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ThemeConfigService.class, download).create().handleIntent();
        }
        idle(100);
        // Three picks give four list rows, and one of those rows holds the carousel ViewPager that
        // find locates inside the list.
        assertEquals(4, list.getAdapter().getCount());
        ViewPager carousel = TestHost.find(list, ViewPager.class);
        assertEquals(0, carousel.getCurrentItem());
        // The carousel starts at item 0 and must reach item 1 on its own within waitFor's limit.
        waitFor(() -> carousel.getCurrentItem() == 1);
        store.pause();
        server.stop();
    }

    /** The colour drawn in the middle of the view. */
    private static int centre(View view) {
        // Math.max(1, …) gives a view with no size a 1×1 bitmap, so pixel (0, 0) is read; a 48×48
        // view is read at (24, 24).
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The texts shown under the view. */
    private static List<String> words(View view) {
        List<String> words = new ArrayList<>();
        // Only shown TextViews count, and isShown is false when the view or any ancestor is not
        // visible, so hidden labels are skipped. The walk is depth first, so texts come out in
        // view-tree order.
        if (view instanceof TextView && view.isShown()) {
            words.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.addAll(words(((ViewGroup) view).getChildAt(i)));
        }
        return words;
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // There is no size guard here, so a decor view with zero width or height makes
        // createBitmap throw; the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Each name gives a fixed file under target/screens, which later runs overwrite.
        File file = new File("target/screens/issue16-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main thread, in real time too, until done: the carousel turns from its own thread every 3 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each of the 200 rounds advances the looper 50 ms and then sleeps 50 ms of real time.
        // Together they allow about 10 s of looper time and 10 s of wall time before fail.
        for (int i = 0; i < 200; i++) {
            idle(50);
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
