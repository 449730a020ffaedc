/*
 * Downloads an information-center config as JSON on a background worker thread and stores it, with
 * an optional image, under a ".info" folder of the app's storage root. Callers start it through
 * requestConfigUpdate, passing the version they already have; onHandleIntent fetches the config,
 * compares versions, writes the config file and then fetches the image. readCachedConfig,
 * getConfigPath and getImagePath let other code read back what was stored. hasNewInformation and
 * clearNewInformationFlag read and reset a preference flag that this class does not set.
 */
package com.fentenia.slauncher.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.NetworkClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class InfoCenterConfigService extends IntentService {

    public InfoCenterConfigService() {
        super("InfoCenterConfigService");
    }

    private static final String ACTION_GET_INFORMATION_CONFIG = "com.fentenia.slauncher.ACTION_GET_INFORMATION_CONFIG";

    private final static String INFORMATION_CONFIG_URL = "https://content.example/raw/slauncher_msg.txt";
    private final static String EXTRA_CONFIG_VERSION = "extra_information_version";

    /**
     * Runs on the IntentService worker thread. Intents with another action, or none, are ignored.
     * Any failure, whether from the network, JSON parsing or file writing, ends the call quietly
     * with nothing logged.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_GET_INFORMATION_CONFIG.equals(intent.getAction())) {
            return;
        }

        try {
            int version = intent.getIntExtra(EXTRA_CONFIG_VERSION, 0);

            // The file of the placeholder URL, under the content server of the settings.
            String config = NetworkClient.fetchUrl(SettingsStore.getContentServerUrl(this) + Uri.parse(INFORMATION_CONFIG_URL).getLastPathSegment(), new Bundle());

            JSONObject json = new JSONObject(config);
            // A caller that already holds a newer version than the server's stops here. With
            // version 3 and message_version 2 nothing is written, while equal versions, such as 2
            // and 2, still rewrite the file. A missing extra reads as 0, so any non-negative
            // message_version is kept.
            if (version > json.getInt("message_version")) {
                return;
            }

            File file = new File(getConfigPath());
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            BufferedWriter writer = null;
            try {
                // FileWriter replaces the whole file contents, so the file holds only the most
                // recent config written, not appended copies.
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(config);
                writer.flush();
            } finally {
                writer.close();
            }

            // optString yields an empty string for a missing key, so configs without an image skip
            // the download.
            String infoImageUrl = json.optString("content_image");
            if (!infoImageUrl.equals(""))
                downloadImage(infoImageUrl);

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Downloads only when no image file exists yet. An existing file, even one from an earlier
     * URL, returns null without a request. The image is decoded and re-encoded as PNG at quality
     * 100; a failed download or an undecodable response leaves no file, so a later call tries again.
     */
    private static Bitmap downloadImage(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        Bitmap bmp = null;
        try {
            File file = new File(getImagePath());
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else {
                return bmp;
            }

            if (!imageUrl.equals("")) {
                connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                connection.setDoInput(true);
                connection.connect();

                is = connection.getInputStream();

                os = new FileOutputStream(file);

                bmp = BitmapFactory.decodeStream(is);
                if (bmp != null) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                } else {
                    file.delete();
                }
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partial or empty file by path, because the file variable is declared
            // inside the try block.
            new File(getImagePath()).delete();
        } finally {
            if (connection != null) connection.disconnect();

            try {
                is.close();
            } catch (Exception e) {}
            try {
                os.close();
            } catch (Exception e) {}
        }

        return bmp;
    }

    /**
     * Returns just the first line of the stored config, which holds all of it only when the JSON
     * was written without line breaks. Exceptions raised here are rethrown unchecked through
     * sneakyThrow instead of being wrapped.
     */
    public static String readCachedConfig() {
        try {
            File file = new File(getConfigPath());
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (Throwable t) {
            throw InfoCenterConfigService.<RuntimeException>sneakyThrow(t);
        }
    }

    public static String getImagePath() {
        return getInfoDirPath() + "icon/" + "contain_image";
    }

    public static String getConfigPath() {
        return getInfoDirPath() + "information_center_config";
    }

    /**
     * Built on AppStorage.getRootDir() as "<root>/.info/", so the config and the image both live
     * under that folder, with the image inside its "icon" subfolder.
     */
    private static String getInfoDirPath() {
        return AppStorage.getRootDir() + "/" + ".info" + "/";
    }



    public static void requestConfigUpdate(Context context, int version) {
        Intent getConfigIntent = new Intent(context, InfoCenterConfigService.class);
        getConfigIntent.setAction(ACTION_GET_INFORMATION_CONFIG);
        getConfigIntent.putExtra(EXTRA_CONFIG_VERSION, version);
        // The version travels as an int extra and is read back in onHandleIntent with 0 as the
        // default.
        context.startService(getConfigIntent);
    }

    public static boolean hasNewInformation(Context context) {
        SharedPreferences preference = PrefsManager.getInstance(context).getPreferences();
        return preference.getBoolean("pref_information_center_new", false);
    }

    public static void clearNewInformationFlag(Context context) {
        SharedPreferences preference = PrefsManager.getInstance(context).getPreferences();
        preference.edit().putBoolean("pref_information_center_new", false).commit();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
