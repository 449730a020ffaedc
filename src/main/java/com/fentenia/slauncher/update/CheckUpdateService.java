/*
 * An IntentService that handles two actions in turn on its worker thread: a version check and the
 * replay of a stored notice. startCheck packs its options and a ResultReceiver into an intent. For
 * a check, onHandleIntent reads update.json from the cache file or the server, answers the
 * receiver, then hands any notice bundle to NoticeHandler through its message queue. The notice
 * alarm's intent comes back as ACTION_PUSH_MESSAGE and posts a notification built from values kept
 * in the preferences.
 */
package com.fentenia.slauncher.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.NetworkClient;
import com.fentenia.slauncher.util.AppUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

/**
 * Asks the content server (SettingsStore.getContentServerUrl) for the latest version, in
 * update.json: {"version_code", "change_log" (HTML), "market_url", "http_url", "notice": {the
 * bundle keys NoticeHandler reads}}. The caller's ResultReceiver gets 0 with the bundle that
 * CheckUpdateActivity reads, or 1 when the answer can't be had; a notice goes to NoticeHandler.
 * The daily alarm of a notice comes back here as ACTION_PUSH_MESSAGE.
 */
public class CheckUpdateService extends IntentService {
    private static final String ACTION_CHECK_UPDATE = "com.fentenia.slauncher.ACTION_CHECK_UPDATE";
    static final String ACTION_PUSH_MESSAGE = "com.fentenia.slauncher.ACTION_PUSH_MESSAGE";
    private static final String UPDATE_FILE = "update.json";
    /**
     * A fixed id, so a new notice notification replaces one still showing.
     */
    private static final int NOTICE_NOTIFICATION_ID = 1;

    /**
     * Created in onCreate, before any intent is handled.
     */
    private NoticeHandler noticeHandler;

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    /**
     * manual is true when the user asked (the update screen). With useCache the answer of the last
     * check is used when there is one.
     */
    public static void startCheck(Context context, boolean manual, boolean useCache, ResultReceiver receiver) {
        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.setAction(ACTION_CHECK_UPDATE);
        intent.putExtra("use_cache", useCache);
        // The receiver is always answered, with 0 or 1, for each check intent.
        intent.putExtra("receiver", receiver);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built on the main thread, so the notices are handled there.
        noticeHandler = new NoticeHandler(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            // The notice shows again while shows remain; -1 means no limit.
            if (PrefsManager.getInstance(this).getPreferences().getInt("notice_show_times", 0) != 0) {
                showPushNotification(intent.getStringExtra("title"));
            }
            return;
        }
        if (!ACTION_CHECK_UPDATE.equals(intent.getAction())) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        JSONObject json;
        try {
            // A failure to read or parse, or a missing version_code, sends code 1 and skips the
            // notice.
            json = new JSONObject(readUpdate(intent.getBooleanExtra("use_cache", false)));
            Bundle result = new Bundle();
            // For example, a server version_code of 42 with 42 installed gives is_latest true; 43
            // gives false.
            result.putBoolean("is_latest", json.getInt("version_code") <= AppUtils.getVersionCode(this));
            // optString with a null default gives null for a missing key.
            result.putString("change_log", json.optString("change_log", null));
            result.putString("market_url", json.optString("market_url", null));
            result.putString("http_url", json.optString("http_url", null));
            receiver.send(0, result);
        } catch (Exception e) {
            receiver.send(1, null);
            return;
        }
        // The notice is looked at only after the receiver has been sent 0.
        JSONObject notice = json.optJSONObject("notice");
        if (notice != null) {
            Bundle bundle = new Bundle();
            for (Iterator keys = notice.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                Object value = notice.opt(key);
                // Integer values keep their type; anything else becomes its string form, so a
                // boolean becomes "true", a long such as 5000000000 becomes its digits, and JSON
                // null becomes "null".
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
            // Sent as message 0 with the bundle as its obj.
            noticeHandler.obtainMessage(0, bundle).sendToTarget();
        }
    }

    /**
     * The server's answer, kept as the cache of the next check that may use one.
     */
    private String readUpdate(boolean useCache) throws IOException {
        // The cache lives at the root dir plus "/.update/update.json".
        File cache = new File(AppStorage.getRootDir() + "/.update/" + UPDATE_FILE);
        // With useCache but no cached file, the check falls through to the network.
        if (useCache && cache.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(cache));
            try {
                // Only the first line is read, as in ThemeConfigService.readCache.
                return reader.readLine();
            } finally {
                reader.close();
            }
        }
        String update = NetworkClient.fetchUrl(SettingsStore.getContentServerUrl(this) + UPDATE_FILE, new Bundle());
        // The answer is written as fetched, before onHandleIntent parses it.
        cache.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(cache);
        try {
            writer.write(update);
        } finally {
            writer.close();
        }
        return update;
    }

    /**
     * A notification whose tap opens CheckUpdateActivity with the stored notice.
     */
    void showPushNotification(String title) {
        Intent intent = new Intent(this, CheckUpdateActivity.class);
        // This extra marks the tap as coming from a notice rather than a check.
        intent.putExtra("extra_push_message", true);
        // Starting an activity from a service context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras.
        PendingIntent content = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(PrefsManager.getInstance(this).getPreferences().getString("notice_show_msg", ""))
                .setContentIntent(content)
                .setAutoCancel(true)
                .getNotification();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTICE_NOTIFICATION_ID, notification);
    }
}
