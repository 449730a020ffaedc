/*
 * Fetches an ad shortcut's icon on a background thread. When the file is written, it broadcasts
 * the row id, the icon path, the title and two pass-through strings so that the row can be
 * updated. The params are positional, and onPostExecute relies on the order of the array that
 * doInBackground builds. The static download helper is also used by GameFolderUpdateTask.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.fentenia.ad.BatMobiAdService;
import com.fentenia.slauncher.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an ad shortcut's icon (icon url, title, row id, rank, package, slot data, row intent),
 * then asks for the row to be updated with it.
 */
final class IconDownloadTask extends AsyncTask<String, Void, String[]> {
    private final Context context;

    IconDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // The file path is derived from the package in params[4], so icons are stored per package.
        String path = BatMobiAdService.getIconPath(params[4]);
        // Result order is path, title, row id, slot data, row intent: result[2] is params[2], and
        // params[3] is not carried on. A null result means the download failed.
        return download(params[0], path) ? new String[] {path, params[1], params[2], params[5], params[6]} : null;
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (result != null) {
            Intent intent = new Intent("com.fentenia.slauncher.updata_ad_icon_action");
            // The row id must be numeric text; anything else throws NumberFormatException on the
            // main thread.
            intent.putExtra("_id", Integer.parseInt(result[2]));
            intent.putExtra("_icon_path", result[0]);
            intent.putExtra("_title", result[1]);
            intent.putExtra("save_info", result[3]);
            intent.putExtra("intent_str", result[4]);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Copies the url's content to the file; false when it can't be had.
     */
    static boolean download(String url, String path) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(path);
            // A path with no parent directory gives a null parent and a NullPointerException,
            // which the catch turns into false.
            file.getParentFile().mkdirs();
            in = new URL(url).openStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copying stops when read returns 0 or -1; the 8 KB buffer is reused on each pass.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // An empty response still counts as success, and a failure after the file was opened
            // leaves the partial file on disk.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed in finally, on success and on failure alike.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
