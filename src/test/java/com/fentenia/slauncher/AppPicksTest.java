/*
 * Drives App Picks, the new-install popup and the persistent service end to end under Robolectric.
 * Each test writes its data first: a JSON pick list and PNG icons go into a temporary folder that
 * a local ContentServer serves, or an ads file goes under AppStorage's root. The test then starts
 * the launcher, an activity or a service and checks the views shown and the intents started. The
 * pick list reaches the app only after servePicks has run the config service it queues, so
 * servePicks must finish before a widget loads. Background loading is awaited with waitFor.
 */
package com.fentenia.slauncher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.fentenia.ad.AdAppRecommendActivity;
import com.fentenia.server.ContentServer;
import com.fentenia.slauncher.newrecommend.NewInstallNotifyService;
import com.fentenia.slauncher.newrecommend.NewRecommendView;
import com.fentenia.slauncher.service.PersistentService;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.store.KKStoreTabHostActivity;
import com.fentenia.slauncher.theme.store.ThemeStoreTest;
import com.fentenia.slauncher.theme.store.config.AppPicksConfigService;
import com.fentenia.slauncher.theme.store.config.ThemeConfigService;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.widget.AppPicksWidget;
import com.fentenia.widget.PicksShowAllActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * App Picks, the new-install popup and the persistent service, with the ads and picks that each
 * test writes: the ad service's local file and the content server's App Picks list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ThemeStoreTest.RealTabActivity.class, ThemeStoreTest.RealActivityGroup.class,
        ThemeStoreTest.RealTabHost.class, ThemeStoreTest.RealTabSpec.class})
public class AppPicksTest {
    // Fill colour of the icon served for pick i+1. The first test maps each slot's pixel back
    // through this table to check that the icon belongs to the pick the slot opens.
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    // The widget's four pick slots in display order, read by icons and awaitNewPicks.
    private static final int[] SLOTS = {R.id.widget_ad_image1, R.id.widget_ad_image2, R.id.widget_ad_image3, R.id.widget_ad_image4};
    // The popup's four ad items; itemNames reads each one's second child as its name.
    private static final int[] ITEMS = {R.id.item0, R.id.item1, R.id.item2, R.id.item3};

    // Root of the files the ContentServer serves; serve writes below it, and JUnit deletes it
    // after each test.
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void setUp() throws IOException {
        // Removes whatever an earlier test left under the storage root, such as the ads file, so
        // stored ads or picks cannot carry over.
        deleteAll(new File(AppStorage.getRootDir()));
        server = ContentServer.start(served.getRoot(), 0);
        // Storing this server's base URL as the content server setting points the app's fetches at
        // the temporary folder.
        SettingsStore.putString(app, "pref_content_server_url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWidgetShowsFourPicksWithIconsOpensThemChangesThemOnUpdateAndMoreOpensTheStore() throws Exception {
        // Four picks with icons; servePicks marks the first two as top.
        servePicks("a", 4, true);
        Launcher launcher = TestHost.startLauncher();
        AppPicksWidget widget = new AppPicksWidget(launcher);
        launcher.getDragLayer().addView(widget);
        // The slots start empty, so an array of nulls makes the wait last only until all four
        // icons appear.
        List<String> shown = awaitNewPicks(widget, new Drawable[4]);
        assertEquals(new HashSet<>(links("a", 4)), new HashSet<>(shown));
        for (int i = 0; i < 4; i++) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) widget.findViewById(SLOTS[i])).getDrawable()).getBitmap();
            // Pixel (8, 8) lies inside the 16 by 16 image. For example, a slot that opens link a3
            // must show COLORS[2], which is blue.
            assertEquals(COLORS[links("a", 4).indexOf(shown.get(i))], icon.getPixel(8, 8));
        }

        // The drawable objects now shown are kept so the next wait can tell when every slot has
        // changed.
        Drawable[] before = icons(widget);
        // The second list has no icons, yet every slot must still get a different drawable before
        // its links are read.
        servePicks("b", 4, false);
        assertEquals(new HashSet<>(links("b", 4)), new HashSet<>(awaitNewPicks(widget, before)));

        // More must open the store activity on its APPS tab, which is checked through the extra.
        widget.findViewById(R.id.widget_ad_image_more).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("APPS", store.getStringExtra("EXTRA_TAB_STRING"));
    }

    @Test
    public void eachRotationShowsFourConsecutivePicksFromANewStart() throws Exception {
        // Six picks for four slots, so a rotation wraps around. For example, a start at index 4
        // shows a5, a6, a1, a2.
        servePicks("a", 6, false);
        Launcher launcher = TestHost.startLauncher();
        AppPicksWidget widget = new AppPicksWidget(launcher);
        launcher.getDragLayer().addView(widget);
        List<String> all = links("a", 6);
        int lastStart = -1;
        for (int round = 0; round < 6; round++) {
            Drawable[] before = icons(widget);
            // Round 0 checks the first load; every later round asks for a new rotation with the
            // broadcast.
            if (round > 0) {
                app.sendBroadcast(new Intent("com.kk.launcher.ACTION_UPDATE_APP_PICKS"));
            }
            List<String> shown = awaitNewPicks(widget, before);
            int start = all.indexOf(shown.get(0));
            for (int j = 0; j < 4; j++) {
                // The four slots must show consecutive picks, modulo six, counted from the first
                // slot's pick.
                assertEquals(all.get((start + j) % 6), shown.get(j));
            }
            // Each rotation must start at a different pick than the round before it.
            assertNotEquals(lastStart, start);
            lastStart = start;
        }
    }

    @Test
    public void aPicksSlotLoadedWithoutAnAdStaysUntappable() throws Exception {
        AppPicksWidget widget = new AppPicksWidget(TestHost.startLauncher());
        ImageView slot = (ImageView) widget.findViewById(SLOTS[0]);
        // Nothing in the widget loads a slot without an ad, so the slot's task is run directly.
        Constructor<?> make = Class.forName("com.fentenia.widget.AdBitmapTask").getDeclaredConstructors()[0];
        // The first declared constructor is made accessible and called with the widget, the slot
        // and a null ad.
        make.setAccessible(true);
        AsyncTask task = ((AsyncTask) make.newInstance(widget, slot, null)).execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // After a load without an ad, the slot must have no click listener.
        assertFalse(slot.hasOnClickListeners());
    }

    @Test
    public void theStoresAppsTabListsEveryPickTurnsItsTopPicksAndOpensOne() throws Exception {
        // Replaces the sdksandbox feature flags with ones that answer false for every name, so the
        // store's setup reads a fixed value.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, value) -> false));
        // Three picks, of which a1 and a2 are top.
        servePicks("a", 3, false);
        Intent intent = new Intent(app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", "APPS");
        ActivityController<KKStoreTabHostActivity> controller = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup();
        KKStoreTabHostActivity store = controller.get();
        // The tab's activity appears only after looper work, so the test waits for it.
        waitFor(() -> store.getCurrentActivity() != null);
        PicksShowAllActivity picks = (PicksShowAllActivity) store.getCurrentActivity();
        ListView list = TestHost.find(picks.getWindow().getDecorView(), ListView.class);

        // Row 0 is the carousel of the two top picks; then every pick.
        assertEquals(4, list.getAdapter().getCount());
        // Passing no convertView makes the adapter build row 0 afresh, and the carousel is found
        // inside it.
        ViewPager carousel = TestHost.find(list.getAdapter().getView(0, null, list), ViewPager.class);
        assertEquals(0, carousel.getCurrentItem());
        // The broadcast must turn the carousel from its first top pick to the second; idling the
        // main looper delivers it.
        app.sendBroadcast(new Intent("com.kk.launcher.ACTION_UPDATE_PICKS_TOP_ITEM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, carousel.getCurrentItem());
        View row = null;
        // Rows 1 to 3 must be picks a1 to a3 in served order, and row is left holding a3 for the
        // tap.
        for (int i = 1; i < 4; i++) {
            row = list.getAdapter().getView(i, null, list);
            assertEquals("Pick a" + i, ((TextView) row.findViewById(R.id.app_picks_item_name)).getText().toString());
        }
        row.performClick();
        // Tapping a pick must open its appLink.
        assertEquals(Uri.parse("market://details?id=com.ex.a3"), shadowOf(app).getNextStartedActivity().getData());
        controller.pause();
    }

    @Test
    public void installingAnAppShowsThePopupWithItsNameAndAdsAndLaunchStartsIt() throws Exception {
        // Two market ads and one web ad are written to the file the popup reads.
        writeAds(ad("1", "market://details?id=com.ex.r1"), ad("2", "market://details?id=com.ex.r2"),
                ad("3", "https://ads.example/3"));
        TestHost.startLauncher();
        // The PACKAGE_ADDED broadcast must lead the launcher to start NewInstallNotifyService, and
        // runNotifyService takes that start.
        installAndNotify("com.ex.news", "News");
        ServiceController<NewInstallNotifyService> service = runNotifyService();
        View popup = popup();
        assertEquals("News is installed", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        // The first three items must be the three ads, in any order.
        assertEquals(new HashSet<>(List.of("Ad 1", "Ad 2", "Ad 3")), new HashSet<>(itemNames(popup).subList(0, 3)));

        popup.findViewById(R.id.launch).performClick();
        assertEquals(new ComponentName("com.ex.news", "com.ex.news.Main"), shadowOf(app).getNextStartedActivity().getComponent());
        // Idling lets the popup's removal and the service's stop run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withoutEnoughMarketAdsThePopupTopsUpToFourDistinctAdsAndOpensOne() throws Exception {
        // Only ads 1 and 2 are store links, one market URI and one Play Store web URL. The popup
        // must still show both and fill up to four names with the other ads.
        writeAds(ad("1", "market://details?id=com.ex.r1"), ad("2", "https://play.google.com/store/apps/details?id=com.ex.r2"),
                ad("3", "https://ads.example/3"), ad("13", "https://ads.example/13"), ad("31", "https://ads.example/31"),
                ad("33", "https://ads.example/33"));
        // Each of the eight popups must show four different names, including Ad 1 and Ad 2, and
        // Back must close it and stop the service.
        for (int round = 0; round < 8; round++) {
            ServiceController<NewInstallNotifyService> service = runNotifyService(
                    new Intent(app, NewInstallNotifyService.class).putExtra("extra_pkg", "com.ex.news"));
            View popup = popup();
            List<String> names = itemNames(popup);
            assertEquals(4, new HashSet<>(names).size());
            assertTrue(names.contains("Ad 1") && names.contains("Ad 2"));
            // Back is sent to the popup view itself; idling then lets the removal and the stopSelf
            // run.
            popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(popup());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        }

        runNotifyService(new Intent(app, NewInstallNotifyService.class).putExtra("extra_pkg", "com.ex.news"));
        String name = ((TextView) popup().findViewById(R.id.item0_name)).getText().toString();
        popup().findViewById(R.id.item0).performClick();
        String id = name.substring(3);
        String url = id.equals("1") ? "market://details?id=com.ex.r1"
                : id.equals("2") ? "https://play.google.com/store/apps/details?id=com.ex.r2" : "https://ads.example/" + id;
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup());
    }

    @Test
    public void withThePremiumKeyInstalledNoPopupIsStarted() throws Exception {
        writeAds(ad("1", "market://details?id=com.ex.r1"));
        // With the prokey package installed, the install below must queue no
        // NewInstallNotifyService start.
        TestHost.installApp(app, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.prokey.Main", "Key");
        TestHost.startLauncher();
        installAndNotify("com.ex.news", "News");
        assertNull(nextStartedService(NewInstallNotifyService.class));
    }

    @Test
    public void theLauncherStartsThePersistentServiceInTheForegroundWhenTheSettingSaysSo() {
        TestHost.startLauncher();
        // Runs the PersistentService start that the launcher queued.
        ServiceController<PersistentService> service = Robolectric.buildService(PersistentService.class,
                nextStartedService(PersistentService.class)).create().startCommand(0, 1);
        // With the setting unset, the service must not post a foreground notification.
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        // commit writes synchronously, so the next startCommand reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_foreground_service", true).commit();
        service.startCommand(0, 2);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertFalse(shadowOf(service.get()).isForegroundStopped());
    }

    /** Puts a list of count picks on the content server and has AppPicksConfigService fetch it. */
    private void servePicks(String prefix, int count, boolean icons) throws Exception {
        // Builds {"apps":[...]} by hand. Pick i gets title "Pick <prefix><i>", package
        // com.ex.<prefix><i>, its market link, and top set to true only for i of 1 and 2.
        StringBuilder json = new StringBuilder("{\"apps\":[");
        for (int i = 1; i <= count; i++) {
            String pkg = "com.ex." + prefix + i;
            json.append(i > 1 ? "," : "").append("{\"title\":\"Pick ").append(prefix).append(i)
                    .append("\",\"packageName\":\"").append(pkg).append("\",\"description\":\"d\",\"appLink\":\"")
                    .append(links(prefix, count).get(i - 1)).append("\",\"top\":").append(i <= 2);
            // Icons are served at icons/<package>.png and coloured COLORS[i-1], so count must not
            // exceed four when icons is true.
            if (icons) {
                json.append(",\"iconUrl\":\"icons/").append(pkg).append(".png\"");
                serve("icons/" + pkg + ".png", image(COLORS[i - 1]));
            }
            json.append('}');
        }
        serve("apppicks.json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        // AppPicksConfigService.start queues a ThemeConfigService start. That start is found among
        // the started services and run to completion with handleIntent before servePicks returns.
        AppPicksConfigService.start(app, true);
        Robolectric.buildIntentService(ThemeConfigService.class, nextStartedService(ThemeConfigService.class)).create().handleIntent();
    }

    private static List<String> links(String prefix, int count) {
        List<String> links = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            links.add("market://details?id=com.ex." + prefix + i);
        }
        return links;
    }

    // The drawable objects themselves are kept, because awaitNewPicks compares them by identity.
    private static Drawable[] icons(AppPicksWidget widget) {
        Drawable[] icons = new Drawable[4];
        for (int i = 0; i < 4; i++) {
            icons[i] = ((ImageView) widget.findViewById(SLOTS[i])).getDrawable();
        }
        return icons;
    }

    /**
     * Waits until the four slots show other icons than before, then reads each slot's pick from
     * the link its tap opens.
     */
    private List<String> awaitNewPicks(AppPicksWidget widget, Drawable[] before) throws Exception {
        // Passes only when every slot holds a drawable and none is the same object as in before.
        waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                Drawable now = ((ImageView) widget.findViewById(SLOTS[i])).getDrawable();
                if (now == null || now == before[i]) {
                    return false;
                }
            }
            return true;
        });
        List<String> shown = new ArrayList<>();
        // Each tap starts an activity whose data string is the pick's link. Reading it right after
        // the click pairs each link with its slot.
        for (int slot : SLOTS) {
            widget.findViewById(slot).performClick();
            shown.add(shadowOf(app).getNextStartedActivity().getDataString());
        }
        return shown;
    }

    // The title is always "Ad " plus the id, which the popup tests read back as item names.
    private static String ad(String id, String url) {
        return "{\"id\":\"" + id + "\",\"title\":\"Ad " + id + "\",\"url\":\"" + url + "\"}";
    }

    private static void writeAds(String... ads) throws IOException {
        // Writes to the path AdAppRecommendActivity reads, creating the folders first, since setUp
        // deleted the storage root.
        File file = new File(AdAppRecommendActivity.getAdsPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"apps\":[" + String.join(",", ads) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** Installs an app and delivers its package broadcast to the model. */
    private void installAndNotify(String packageName, String label) {
        TestHost.installApp(app, packageName, packageName + ".Main", label);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // TestHost.idle runs three times, so tasks queued during one pass get a turn in the next.
        for (int i = 0; i < 3; i++) {
            TestHost.idle();
        }
    }

    private ServiceController<NewInstallNotifyService> runNotifyService() {
        // The test fails here if the launcher started no NewInstallNotifyService.
        Intent intent = nextStartedService(NewInstallNotifyService.class);
        assertNotNull(intent);
        return runNotifyService(intent);
    }

    private static ServiceController<NewInstallNotifyService> runNotifyService(Intent intent) {
        // Calls create, then startCommand with flags 0 and start id 1, the calls a service gets on
        // its first start.
        return Robolectric.buildService(NewInstallNotifyService.class, intent).create().startCommand(0, 1);
    }

    /** The next started service of that class; the others started before it are passed over. */
    private Intent nextStartedService(Class<?> type) {
        Intent intent;
        // Each call takes one started service off the queue, so services of other classes are
        // dropped and cannot be read later.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Returns null when no started service of that class is left.
        return null;
    }

    private View popup() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The popup is a window added through the WindowManager, so it is looked for among the
        // shadow's views; null means it is closed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof NewRecommendView) {
                return view;
            }
        }
        return null;
    }

    private static List<String> itemNames(View popup) {
        List<String> names = new ArrayList<>();
        for (int id : ITEMS) {
            // Child 1 of each item is its name text.
            names.add(((TextView) ((ViewGroup) popup.findViewById(id)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    private void serve(String path, byte[] bytes) throws IOException {
        File file = new File(served.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private static byte[] image(int color) {
        // A 16 by 16 PNG of one colour, so any pixel gives the colour back.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Tries up to 500 rounds, 10 ms apart, or about five seconds, before failing. Each round
        // idles the main looper so callbacks posted by background work can run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static void deleteAll(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // delete then removes the file or the now empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
