/*
 * Robolectric tests that run the update check, the server's notices and the information-center
 * config against a local ContentServer whose root is the rule's temporary folder. setUp stores the
 * server's base URL under "pref_content_server_url", so the code under test fetches from it, and
 * tearDown stops it after each test. Each test first writes the answers with serve() and then
 * starts an activity or service. runStartedServices() then handles the queued service intents one
 * at a time and idles the main looper, so answers posted back reach the activities before the
 * assertions read their views.
 */
package com.fentenia.slauncher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.fentenia.server.ContentServer;
import com.fentenia.slauncher.LauncherSetting;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The update check, the server's notices and the information-center config, against the content
 * server serving what each test writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {
    /**
     * A fresh folder per test, so files served by one test never leak into the next.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The installed version code; the served answers are built relative to it, so version + 1
     * counts as newer and version counts as the latest.
     */
    private final int version = AppUtils.getVersionCode(app);
    private ContentServer server;

    @Before
    public void setUp() throws IOException {
        server = ContentServer.start(served.getRoot(), 0);
        SettingsStore.putString(app, "pref_content_server_url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewVersionShowsItsChangeLogAndStoreLinkAndItsNoticeBecomesANotification() throws Exception {
        serve("update.json", "{\"version_code\":" + (version + 1) + ",\"change_log\":\"<b>New</b> icons\","
                + "\"market_url\":\"market://details?id=com.fentenia.slauncher\",\"notice\":{\"notice_id\":7,"
                + "\"notice_title\":\"Hello\",\"notice_content\":\"Themes are free today\",\"notice_show_times\":2,"
                + "\"notice_min_version\":0,\"notice_max_version\":" + version + ",\"notice_free_paid_all_users\":0}}");
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Preference entry = setting.findPreference("pref_check_update");
        // Calling the preference's click listener directly stands in for a tap; it is expected to
        // start CheckUpdateActivity, whose intent is then taken from the shadow.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // No service has run yet, so only the waiting text can show.
        assertEquals(app.getString(R.string.check_update_checking), text(check, R.id.check_update_message));

        runStartedServices();
        // The served change log "<b>New</b> icons" reads as "New icons", because the TextView
        // keeps the bold as a span and toString() drops it.
        assertEquals("New icons", text(check, R.id.check_update_message));
        // With a market_url in the answer, the close and APK buttons are hidden and the market
        // button opens that URL and finishes the activity.
        assertEquals(View.GONE, check.findViewById(R.id.check_update_close_button).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.check_update_apk_button).getVisibility());
        check.findViewById(R.id.check_update_market_button).performClick();
        assertEquals("market://details?id=com.fentenia.slauncher", shadowOf(check).getNextStartedActivity().getDataString());
        assertTrue(check.isFinishing());

        // The notice: a notification now and a daily alarm for its second show.
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals("Hello", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        // The PendingIntent's saved intent is what tapping the notification would start, so
        // building the activity from it shows the notice.
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        CheckUpdateActivity notice = Robolectric.buildActivity(CheckUpdateActivity.class, opened).setup().get();
        assertEquals("Themes are free today", text(notice, R.id.check_update_message));
        notice.findViewById(R.id.check_update_close_button).performClick();
        // Closing records one show under "notice_show_times" in the default preferences; the
        // notice allows 2, which is why an alarm is still scheduled.
        assertEquals(1, prefs().getInt("notice_show_times", 0));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void theSameVersionIsTheLatestAndNoAnswerIsANetworkError() throws Exception {
        serve("update.json", "{\"version_code\":" + version + "}");
        CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
        runStartedServices();
        assertEquals(app.getString(R.string.check_update_is_latest), text(check, R.id.check_update_message));

        // With update.json gone, the server has no answer, so the new activity toasts a network
        // error and finishes.
        new File(served.getRoot(), "update.json").delete();
        check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
        runStartedServices();
        assertEquals(app.getString(R.string.update_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
    }

    @Test
    public void noticesPassOnlyInTheirVersionRangeToTheirUsersAndOnceEach() {
        // The handler is fed Messages directly, bypassing the server, so each notice's version
        // range and user type is tested on its own.
        NoticeHandler handler = new NoticeHandler(Robolectric.buildService(CheckUpdateService.class).create().get());
        // Notice 1 (version + 1 to version + 5) excludes the installed version. Notice 2 is in
        // range but is of user type 2, and no key package is installed yet, so neither is shown.
        handler.handleMessage(notice(1, version + 1, version + 5, 0));
        handler.handleMessage(notice(2, 0, version, 2));
        assertEquals(0, notifications().size());
        // Notice 3's range is exactly the installed version and its type 0, so it is shown.
        handler.handleMessage(notice(3, version, version, 0));
        assertEquals(1, notifications().size());
        // Shown once: the same id again is not new; a single show sets no alarm.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        handler.handleMessage(notice(3, version, version, 0));
        assertEquals(0, notifications().size());
        assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        // Type 2 reaches the holders of the key.
        PackageInfo key = new PackageInfo();
        // Installing a package with this name into Robolectric's package manager is what lets the
        // type 2 notice 4 pass.
        key.packageName = "com.fentenia.slauncher.prokey";
        shadowOf(app.getPackageManager()).installPackage(key);
        handler.handleMessage(notice(4, 0, version, 2));
        assertEquals(1, notifications().size());
    }

    @Test
    public void theInformationConfigAndItsImageComeFromTheContentServer() throws Exception {
        // Clears any cached config and image under the app's root, so every request below must go
        // to the server.
        deleteAll(new File(AppStorage.getRootDir(), ".info"));
        // The image URL points at the same server, so replacing image.png between requests changes
        // what the next request downloads.
        String config = "{\"message_version\":3,\"content_image\":\"" + server.getBaseUrl() + "image.png\"}";
        serve("slauncher_msg.txt", config);
        // First the image is missing, then the answer is no image; each later request tries again.
        InfoCenterConfigService.requestConfigUpdate(app, 3);
        runStartedServices();
        serve("image.png", "not an image");
        InfoCenterConfigService.requestConfigUpdate(app, 3);
        runStartedServices();
        // Under NATIVE graphics mode the PNG is really encoded, so decodeFile below yields real
        // pixels: an 8 x 8 image erased to red.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(new File(served.getRoot(), "image.png").toPath(), png.toByteArray());

        InfoCenterConfigService.requestConfigUpdate(app, 3);
        runStartedServices();
        // After the third request the cached config matches the served text exactly, and the
        // stored image decodes red at its centre pixel (4, 4).
        assertEquals(config, InfoCenterConfigService.readCachedConfig());
        assertEquals(Color.RED, BitmapFactory.decodeFile(InfoCenterConfigService.getImagePath()).getPixel(4, 4));
    }

    /**
     * Builds a notice as the handler receives it: a Message with what 0 and the Bundle as obj,
     * using the JSON notice's keys. Each notice is shown once, and its title and content are
     * numbered by id.
     */
    private static Message notice(int id, int minVersion, int maxVersion, int users) {
        Bundle bundle = new Bundle();
        bundle.putInt("notice_id", id);
        bundle.putString("notice_title", "Notice " + id);
        bundle.putString("notice_content", "Text " + id);
        bundle.putInt("notice_show_times", 1);
        bundle.putInt("notice_min_version", minVersion);
        bundle.putInt("notice_max_version", maxVersion);
        bundle.putInt("notice_free_paid_all_users", users);
        return Message.obtain(null, 0, bundle);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Only the plain characters are compared; any spans in the view's text are dropped.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void serve(String path, String text) throws IOException {
        // Overwrites any earlier file at the same path, so a test can change an answer between
        // requests.
        Files.write(new File(served.getRoot(), path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the services started so far, as the device would, and lets their answers arrive. */
    private void runStartedServices() {
        Intent intent;
        // The queue is drained until it is empty, so services started while an earlier intent was
        // being handled also run in this call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(CheckUpdateService.class.getName())) {
                Robolectric.buildIntentService(CheckUpdateService.class, intent).create().handleIntent();
            } else {
                // Any service other than CheckUpdateService is run as InfoCenterConfigService;
                // these are the only two the tests start.
                Robolectric.buildIntentService(InfoCenterConfigService.class, intent).create().handleIntent();
            }
        }
        // Idling runs what the services posted to the main thread, such as an activity's message
        // update or a toast, only after every service is done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteAll(File file) {
        // listFiles() gives null for a plain file or a missing path, so the recursion stops there,
        // and a folder that does not exist is no error.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
