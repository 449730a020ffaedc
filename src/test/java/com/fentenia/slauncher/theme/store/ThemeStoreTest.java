/*
 * Runs the theme store's tab host activity and its embedded tab activities end to end, against a
 * local content server that serves files each test writes into a temporary folder. setUp wipes the
 * app's storage, starts the server on a free port and stores its address in the settings the store
 * reads, so every test begins with no cached lists. A typical test serves a list, opens the store
 * so that it queues a download service, runs the queued services by hand, and reopens the store to
 * see the saved list. Helpers reach into the pager's pages by reflection, click dialog rows by
 * their text, pick the latest broadcast of an action and pump the main looper until a condition
 * holds.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.fentenia.server.ContentServer;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.TestHost;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.theme.store.config.LockerThemeConfigService;
import com.fentenia.slauncher.theme.store.config.ThemeConfigService;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.theme.store.model.WallpaperData;
import com.fentenia.slauncher.theme.store.util.ImageUtils;
import com.fentenia.slauncher.util.AppStorage;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme store run as the device runs it, with the content server serving lists that each
 * test writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ThemeStoreTest.RealTabActivity.class, ThemeStoreTest.RealActivityGroup.class,
        ThemeStoreTest.RealTabHost.class, ThemeStoreTest.RealTabSpec.class})
public class ThemeStoreTest {
    /**
     * Robolectric stands in for the tab host with a fake that starts no tab activity; these
     * shadows let the platform's own TabActivity, ActivityGroup and TabHost run.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    // Extending ShadowActivity with no overrides leaves ActivityGroup's own methods, which manage
    // the embedded tab activities, running as written.
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    // An empty subclass of ShadowViewGroup, so TabHost's own tab switching and content creation
    // run instead of being faked.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // TabSpec gets an empty shadow with no superclass, so every TabSpec method runs as platform
    // code, including the one that starts a tab's activity.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Root of everything the server serves; serve writes under it and JUnit deletes it after each
    // test. writeImage also puts picked images here.
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The store's tabs are embedded activities; the host's sandbox check needs a system
        // context Robolectric lacks, and a device runs with the check off.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, value) -> false));
        // Removes whatever earlier tests left under the app's storage root, such as downloaded
        // lists, previews and saved wallpapers. Without this, results would carry over from test
        // to test.
        deleteAll(new File(AppStorage.getRootDir()));
        // 0 is passed as the port so the server takes any free one, which keeps tests from
        // clashing on a fixed port.
        server = ContentServer.start(served.getRoot(), 0);
        // The store reads the server address from this setting, so it must be set before any store
        // opens.
        SettingsStore.putString(app, "pref_content_server_url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp; a server started inside a test must be stopped by
        // that test.
        server.stop();
    }

    @Test
    public void storeOpensOnEachTabSwitchesTabsAndMarksNewAppPicks() throws Exception {
        // tabs[i] and contents[i] pair each tab tag with the class of the activity the tab host
        // must embed for it.
        String[] tabs = {"THEME", "LOCKER", "WALLPAPER", "APPS"};
        Class[] contents = {ThemeTabActivity.class, LockerThemeTabActivity.class, WallpaperTabActivity.class,
                com.fentenia.widget.PicksShowAllActivity.class};
        KKStoreTabHostActivity store = null;
        // Each pass opens a new store directly on a tab, so after the loop store is the one opened
        // on APPS, which the checks below rely on.
        for (int i = 0; i < tabs.length; i++) {
            store = openStore(tabs[i]).get();
            assertEquals(tabs[i], store.tabHost.getCurrentTabTag());
            assertEquals(contents[i], store.getCurrentActivity().getClass());
        }
        assertEquals(R.id.item_tab_apps, store.radioGroup.getCheckedRadioButtonId());
        assertEquals(app.getString(R.string.tab_apps), store.getActionBar().getTitle());

        // Checking a radio button is how the user switches tabs; idle lets the switch and the
        // title update finish before the asserts.
        store.radioGroup.check(R.id.item_tab_wallpaper);
        idle();
        assertEquals("WALLPAPER", store.tabHost.getCurrentTabTag());
        assertEquals(app.getString(R.string.tab_wallpaper), store.getActionBar().getTitle());
        assertTrue(store.getCurrentActivity() instanceof WallpaperTabActivity);

        // The tab icons are set; App Picks had no list, so its icon turns to the "new" one once the
        // list arrives.
        assertNotNull(((RadioButton) store.findViewById(R.id.item_tab_theme)).getCompoundDrawables()[1]);
        serve("apppicks.json", "{\"apps\":[]}");
        runStartedServices();
        idle();
        // Index 1 of getCompoundDrawables is the top drawable, in left, top, right, bottom order.
        assertTrue(store.appPicksButton.getCompoundDrawables()[1] instanceof StateListDrawable);
    }

    @Test
    public void onlineThemesShowTheServedListWithoutInstalledOrTooNewOnes() throws Exception {
        // Blue is installed with the themes action, so it counts as installed and must drop out of
        // the online list.
        installApp("com.kk.launcher.theme.blue", "Blue", "com.fentenia.slauncher.themes");
        // Of the four served themes only Red and Green remain, because Blue is installed and
        // Future asks for min_version 99999. Red's tag 1 shows the New label and Green's tag 2 the
        // Hot label, as asserted below.
        serve("themes.json", "{\"themes\":["
                + theme("com.kk.launcher.theme.blue", "Blue", 1, 0) + ","
                + theme("com.kk.launcher.theme.red", "Red", 1, 0) + ","
                + theme("com.kk.launcher.theme.green", "Green", 2, 0) + ","
                + theme("com.kk.launcher.theme.future", "Future", 0, 99999) + "]}");
        // Only Red gets a preview image on the server, so only its preview download is waited for.
        serve("preview/com.kk.launcher.theme.red.jpg", image(90, 160, Color.RED));
        // The first open only queues the list download; runStartedServices then runs it and saves
        // the list for the next open.
        openStore("THEME");
        runStartedServices();

        // The list downloaded on the first visit shows on the next one.
        GridView grid = grid(page(openStore("THEME").get(), 0), R.id.gv_themes);
        assertEquals(2, grid.getAdapter().getCount());
        View red = grid.getAdapter().getView(0, null, grid);
        View green = grid.getAdapter().getView(1, null, grid);
        assertEquals("Red", ((TextView) red.findViewById(R.id.txt_theme_label)).getText().toString());
        assertEquals(View.VISIBLE, red.findViewById(R.id.txtNewTag).getVisibility());
        assertEquals(View.VISIBLE, green.findViewById(R.id.txtHotTag).getVisibility());
        // findPreviewPath gives where Red's preview is saved; the test waits for that file before
        // binding the entry again.
        waitFor(() -> new File(LockerThemeConfigService.findPreviewPath("com.kk.launcher.theme.red")).exists());
        // Bound again, as a scrolled grid does, the entry shows its downloaded preview.
        View again = grid.getAdapter().getView(0, null, grid);
        waitFor(() -> again.findViewById(R.id.preview).getBackground() instanceof BitmapDrawable);

        // Clicking an online theme starts a market intent for its package rather than installing
        // anything itself.
        grid.performItemClick(red, 0, 0);
        assertEquals(Uri.parse("market://details?id=com.kk.launcher.theme.red"),
                shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void installedThemesAreListedAppliedAndRefreshedOnInstall() throws Exception {
        installApp("com.kk.launcher.theme.blue", "Blue", "com.fentenia.slauncher.themes");
        ActivityController<KKStoreTabHostActivity> controller = openStore("THEME");
        ThemeTabActivity themes = (ThemeTabActivity) controller.get().getCurrentActivity();
        // Page 1 of the THEME tab is the installed page.
        GridView grid = grid(page(controller.get(), 1), R.id.gv_themes);
        List entries = ((ThemeInstalledView) page(controller.get(), 1)).themes;
        // With one theme app installed the list holds three entries, Blue last. Entry 0 is the
        // selected one before anything is applied.
        assertEquals(3, entries.size());
        assertEquals("Blue", ((AppEntry) entries.get(2)).themeName);
        assertTrue(((AppEntry) entries.get(0)).selected);

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        clickRow(ShadowDialog.getLatestDialog(), app.getString(R.string.apply_theme));
        // Advancing the clock 200 ms lets the delayed part of applying a theme come due; plain
        // idle would leave delayed messages pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent applied = lastBroadcast("com.kk.launcher.ACTION_APPLY_THEME");
        assertEquals("com.kk.launcher.theme.blue", applied.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Blue", applied.getStringExtra("EXTRA_THEME_NAME"));
        // Applying moves the selected mark from entry 0 to Blue in the same AppEntry objects.
        assertTrue(((AppEntry) entries.get(2)).selected);
        assertFalse(((AppEntry) entries.get(0)).selected);

        installApp("com.kk.launcher.theme.red", "Red", "com.fentenia.slauncher.themes");
        // Installing alone doesn't reach the store; the PACKAGE_ADDED broadcast does, and the tab
        // only marks itself for refresh.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.kk.launcher.theme.red")));
        idle();
        assertTrue(themes.needsRefresh);
        // Cycling the tab host back to resume is what reloads the list. The same list object that
        // entries points to grows to four.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(4, entries.size());
    }

    @Test
    public void lockerThemesOnlineAndInstalledWithApply() throws Exception {
        // Night is installed with the locker theme action, so it is left out of the online list
        // and shows on the installed page.
        installApp("com.kk.locker.theme.night", "Night", "com.kk.locker.theme.action");
        serve("lockers.json", "{\"themes\":["
                + locker("com.kk.locker.theme.night", "Night") + ","
                + locker("com.kk.locker.theme.dawn", "Dawn") + "]}");
        openStore("LOCKER");
        runStartedServices();
        KKStoreTabHostActivity store = openStore("LOCKER").get();

        LockerOnlineView online = (LockerOnlineView) page(store, 0);
        // The online adapter is created asynchronously, so the wait covers both its creation and a
        // count of one, which is Dawn.
        waitFor(() -> online.adapter != null && online.adapter.getCount() == 1);
        assertEquals("com.kk.locker.theme.dawn", ((AppEntry) online.items.get(0)).packageName);

        LockerInstalledView installed = (LockerInstalledView) page(store, 1);
        GridView grid = grid(installed, R.id.theme_list);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        clickRow(ShadowDialog.getLatestDialog(), app.getString(R.string.dialog_item_apply));
        // Without the locker app, Apply offers to get it.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.locker_install_title), shadowOf(offer).getTitle().toString());
        // Accepting the offer opens the locker app's market page.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=com.kk.locker"), shadowOf(app).getNextStartedActivity().getData());

        // Installing the locker app with a MAIN filter makes Apply send the change-theme broadcast
        // instead of offering the market page.
        installApp("com.kk.locker", "Locker", Intent.ACTION_MAIN);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        clickRow(ShadowDialog.getLatestDialog(), app.getString(R.string.dialog_item_apply));
        assertEquals("com.kk.locker.theme.night",
                lastBroadcast("com.kk.locker.action_change_theme").getStringExtra("package_name"));
    }

    @Test
    public void onlineWallpaperIsShownAndSetAsTheWallpaperFromTheViewer() throws Exception {
        serve("wp/sea.png", image(400, 300, Color.BLUE));
        serve("wp/sea_t.png", image(40, 30, Color.BLUE));
        // Wallpaper entries carry absolute URLs, so both the image and its thumbnail are built
        // from the server's base URL.
        serve("wallpapers.json", "{\"wallpapers\":[{\"url\":\"" + server.getBaseUrl() + "wp/sea.png\",\"thumb\":\""
                + server.getBaseUrl() + "wp/sea_t.png\",\"title\":\"Sea\"}]}");
        openStore("WALLPAPER");
        runStartedServices();
        KKStoreTabHostActivity store = openStore("WALLPAPER").get();

        GridView grid = grid(page(store, 0), R.id.wallpaper_grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Sea", ((WallpaperData) cell.getTag()).title);
        // The thumbnail loads in the background, so the test waits for the image view to get a
        // drawable.
        waitFor(() -> ((android.widget.ImageView) cell.findViewById(R.id.wallpaper_thumb)).getDrawable() != null);

        grid.performItemClick(cell, 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        // The grid only records the viewer intent; the test builds the viewer from that same
        // intent to follow the user's path.
        WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class, open).setup().get();
        // Waits until the pager holds its single page and that page's PageItem tag reports the
        // image as loaded.
        waitFor(() -> viewer.viewPager.getChildCount() == 1 && ((PageItem) viewer.viewPager.getChildAt(0).getTag()).loaded);
        assertEquals("Sea", ((TextView) viewer.findViewById(R.id.viewer_title)).getText().toString());

        viewer.findViewById(R.id.viewer_apply).performClick();
        // Applying finishes the viewer once the wallpaper is set, so finishing marks the point
        // where the wallpaper and result can be checked.
        waitFor(viewer::isFinishing);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals("finish", shadowOf(viewer).getResultIntent().getStringExtra("order"));
        // The applied wallpaper is kept among the local ones.
        assertEquals(1, ImageUtils.listWallpaperFiles().size());
    }

    @Test
    public void wallpaperCutOffByADropIsDownloadedWholeOnRefresh() throws Exception {
        openStore("WALLPAPER");
        // A device under 1 GB fetches the full image into a file that later views reuse.
        DisplayInfo.totalMemory = 512000L;
        byte[] png = image(400, 300, Color.BLUE);
        serve("wp/sea.png", png);
        // Backlog 1 on loopback: this socket takes one connection for the failing download and is
        // then closed, which frees its port for the second server.
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // The connection drops halfway through the image.
            try (Socket socket = dropping.accept(); OutputStream out = socket.getOutputStream()) {
                // Reads the request once, without parsing it, before answering.
                socket.getInputStream().read(new byte[4096]);
                // The chunk header announces the whole image's length in hex, but only half of the
                // bytes are written before the sockets close, so the client sees a body cut short.
                out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                        + Integer.toHexString(png.length) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(png, 0, png.length / 2);
                dropping.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        WallpaperData sea = new WallpaperData();
        // The URL points at the dropping socket's port, which the second server takes over below,
        // so Refresh reuses the same address.
        sea.url = "http://" + dropping.getInetAddress().getHostAddress() + ":" + dropping.getLocalPort() + "/wp/sea.png";
        WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class,
                new Intent(app, WallpaperViewPagerActivity.class).putExtra("wallpaper_data", sea)).setup().get();
        // The failed download is reported with exactly one toast.
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        // The network is back: Refresh downloads the whole image and shows it.
        ContentServer back = ContentServer.start(served.getRoot(), dropping.getLocalPort());
        viewer.findViewById(R.id.viewer_refresh).performClick();
        waitFor(() -> ((PageItem) viewer.viewPager.getChildAt(0).getTag()).loaded);
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) viewer.viewPager.getChildAt(0)).getDrawable()).getBitmap();
        // The bottom row comes from the last part of the PNG, which the first connection never
        // sent, so blue there shows the whole image arrived.
        assertEquals(Color.BLUE, shown.getPixel(0, shown.getHeight() - 1));
        back.stop();
    }

    @Test
    public void pickedImageIsCroppedSavedListedAndDeletedByLongPress() throws Exception {
        KKStoreTabHostActivity store = openStore("WALLPAPER").get();
        WallpaperTabActivity tab = (WallpaperTabActivity) store.getCurrentActivity();
        WallpaperLocalView local = (WallpaperLocalView) page(store, 1);
        GridView grid = grid(local, R.id.wallpaper_grid_view);
        // Before any pick, the local page's grid shows one cell, the entry that opens the image
        // picker.
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Clicking that cell starts a picker for any image type.
        assertEquals("image/*", shadowOf(app).getNextStartedActivity().getType());
        File picked = writeImage(800, 600, Color.GREEN);
        // The picker's result is handed straight to the tab as if the picker had returned it, and
        // the tab then starts the cropper.
        tab.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        cropper.findViewById(R.id.save_button).performClick();
        idle();
        assertTrue(cropper.isFinishing());
        assertEquals(1, local.wallpapers.size());
        // After saving, the grid counts the picker cell plus the one saved wallpaper.
        assertEquals(2, grid.getAdapter().getCount());

        View cell = grid.getAdapter().getView(1, null, grid);
        // Scrolled back up, the grid may hand a wallpaper cell over for the header's place.
        assertTrue(grid.getAdapter().getView(0, cell, grid) instanceof TextView);
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, local.wallpapers.size());
        // Deleting removes the stored file as well as the list entry.
        assertEquals(0, ImageUtils.listWallpaperFiles().size());

        // Two images picked at once come as clip data; each opens a cropper.
        Intent two = new Intent();
        two.setClipData(ClipData.newRawUri("picked", Uri.fromFile(picked)));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(writeImage(600, 800, Color.RED))));
        // With clip data and no single data URI, the tab must read every item of the clip.
        tab.onActivityResult(1, Activity.RESULT_OK, two);
        for (int i = 1; i >= 0; i--) {
            // The latest started comes first.
            Intent crop = shadowOf(app).getNextStartedActivity();
            assertNotNull("no cropper for image " + i, crop);
            assertEquals(WallpaperCropperActivity.class.getName(), crop.getComponent().getClassName());
            // Comparing by index checks that each cropper received its own image, not the same
            // image twice.
            assertEquals(two.getClipData().getItemAt(i).getUri(), crop.getData());
        }
    }

    @Test
    public void bundledThemesShowUntilAWholeListIsDownloaded() throws Exception {
        GridView grid = grid(page(openStore("THEME").get(), 0), R.id.gv_themes);
        // With no downloaded list yet, the first theme shown comes from the bundled list.
        assertEquals("com.kk.launcher.theme.ocean", ((AppEntry) grid.getAdapter().getItem(0)).packageName);

        serve("themes.json", "{\"themes\":[" + theme("com.kk.launcher.theme.red", "Red", 0, 0) + "]}");
        runStartedServices();
        // A list cut off mid-array that cannot be parsed; the second download must leave the
        // earlier whole list in place.
        serve("themes.json", "{\"themes\":[");
        // Queues the download directly, without opening the store, so runStartedServices has a
        // service to run.
        ThemeConfigService.start(app);
        runStartedServices();
        assertTrue(ThemeConfigService.fetchConfig().contains("com.kk.launcher.theme.red"));
    }

    @Test
    public void cropSizeFollowsTheChosenScreenCount() throws Exception {
        openStore("WALLPAPER");
        // A wide 1600x600 image leaves room for a crop two screens wide.
        Intent crop = new Intent(app, WallpaperCropperActivity.class).setData(Uri.fromFile(writeImage(1600, 600, Color.GREEN)));
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
        idle();
        // The screen's width over its height; crop ratios are compared against it.
        float screen = (float) app.getResources().getDisplayMetrics().widthPixels
                / app.getResources().getDisplayMetrics().heightPixels;
        Bitmap two = cropper.cropView.getCroppedImage();
        // The default mode crops two screens wide, so the ratio is twice the screen's; a screen
        // ratio of 0.6 gives 1.2, within 0.05.
        assertEquals(2 * screen, (float) two.getWidth() / two.getHeight(), 0.05f);
        // rbCrop1 switches to a one-screen crop, and the crop ratio follows at once with no idle.
        cropper.modeGroup.check(R.id.rbCrop1);
        Bitmap one = cropper.cropView.getCroppedImage();
        assertEquals(screen, (float) one.getWidth() / one.getHeight(), 0.05f);
    }

    private ActivityController<KKStoreTabHostActivity> openStore(String tab) throws Exception {
        Intent intent = new Intent(app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", tab);
        // Each call builds a new store activity; the tab is chosen through the EXTRA_TAB_STRING
        // extra.
        ActivityController<KKStoreTabHostActivity> controller = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup();
        // Returns only once radioGroup is set, the sign the tests use that the store's layout is
        // in place.
        waitFor(() -> controller.get().radioGroup != null);
        return controller;
    }

    /**
     * Page 0 (online) or 1 (installed / local) of the store's current tab.
     */
    private static View page(KKStoreTabHostActivity store, int index) {
        // The tab's own activity holds the pager, so the search starts from that activity's decor
        // view, not the store's.
        ViewGroup root = (ViewGroup) store.getCurrentActivity().getWindow().getDecorView();
        ViewPager pager = TestHost.find(root, ViewPager.class);
        // Reads the adapter's private pages list by reflection; an index past its end throws.
        return (View) ((List) ReflectionHelpers.getField(pager.getAdapter(), "pages")).get(index);
    }

    private static GridView grid(View page, int id) {
        return (GridView) page.findViewById(id);
    }

    private static void clickRow(Dialog dialog, String text) {
        // Takes the first ListView in the dialog, which holds the dialog's rows.
        ListView list = TestHost.find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by equality with the adapter's items, so the items must be the
            // label strings themselves. A missing row fails the test.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast, so when an action was sent more than once the latest
        // one is returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    /**
     * Runs the downloads that the store started, as the device runs its services.
     */
    private static void runStartedServices() {
        Intent intent;
        // Each queued start is removed from the queue and handled synchronously through
        // handleIntent. The loop ends only when nothing is queued, including starts made while
        // handling.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ThemeConfigService.class, intent).create().handleIntent();
        }
        // Delivers whatever the services posted to the main thread, such as list updates for open
        // tabs.
        idle();
    }

    private void installApp(String packageName, String label, String action) {
        // Besides the launcher filter added by TestHost, the app gets a filter for the given
        // action so queries by that action find it.
        TestHost.installApp(app, packageName, packageName + ".Main", label);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, packageName + ".Main"),
                new IntentFilter(action));
    }

    private static String theme(String packageName, String name, int tag, int minVersion) {
        // Builds one theme entry with the same name in both languages and a preview field of just
        // p; tag and minVersion go in unquoted as numbers.
        return "{\"package_name\":\"" + packageName + "\",\"theme_name_en\":\"" + name + "\",\"theme_name_cn\":\"" + name
                + "\",\"theme_preview\":\"p\",\"new_hot_tag\":" + tag + ",\"min_version\":" + minVersion + "}";
    }

    private String locker(String packageName, String name) {
        // The locker preview is an absolute URL under preview/ named after the package, the path a
        // test serves preview images at.
        return "{\"package_name\":\"" + packageName + "\",\"theme_name_en\":\"" + name + "\",\"theme_preview\":\""
                + server.getBaseUrl() + "preview/" + packageName + ".jpg\",\"new_hot_tag\":0}";
    }

    private void serve(String path, String text) throws IOException {
        serve(path, text.getBytes(StandardCharsets.UTF_8));
    }

    private void serve(String path, byte[] bytes) throws IOException {
        File file = new File(served.getRoot(), path);
        // Creates parent folders so nested paths like wp/sea.png work; Files.write replaces an
        // existing file, so a test can serve a new list.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private static byte[] image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single solid colour, so a test can check any pixel for it.
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private File writeImage(int width, int height, int color) throws IOException {
        // nanoTime keeps names unique when a test writes several images.
        File file = served.newFile("picked" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image(width, height, color));
        }
        return file;
    }

    private static void deleteAll(File file) {
        // listFiles returns null for a plain or missing file, so files and absent roots end the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Children are deleted first because a folder can only be deleted once empty.
        file.delete();
    }

    private static void idle() {
        // Only the main looper runs here, unlike TestHost.idle, which also drains the model's
        // worker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper and lets the clock go on, so that background loopers' delayed messages
     * (Picasso batches its results) come due, until done.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms of looper time plus a real 10 ms sleep, so about 5 seconds on
        // each clock. The sleep gives real threads, such as the server and downloads, time to run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked after each pass of the looper, so a condition already true
            // still costs one pass.
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
