/*
 * Runs in the background to fetch the icons of newly placed game ads. On the main thread it then
 * sends one broadcast when it is done, whatever the downloads did.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.fentenia.ad.AdAppInfo;
import com.fentenia.ad.BatMobiAdService;

/**
 * Downloads the icons of the game ads newly put in the game folder (ranks and packages, each
 * list joined by ";;"), then tells the folder to show them.
 */
final class GameFolderUpdateTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    GameFolderUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // For each package in params[1], the full game-ad list is fetched again and searched. A
        // package with no matching ad downloads nothing.
        for (String packageName : params[1].split(";;")) {
            for (AdAppInfo ad : BatMobiAdService.getGameAds(context)) {
                if (ad.packageName.equals(packageName)) {
                    // The download result is not checked, so a failed icon does not stop the other
                    // packages or the broadcast.
                    IconDownloadTask.download(ad.iconUrl, BatMobiAdService.getIconPath(packageName));
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the main thread and always sends the broadcast.
        context.sendBroadcast(new Intent("com.fentenia.slauncher.UPDATA_GAME_FOLDER_ACTION"));
    }
}
