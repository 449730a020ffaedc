/*
 * Runs the layout import off the main thread behind a progress dialog, then ends the app. The
 * dialog is shown before the copy and switched to a restarting message afterwards. One second
 * later RestartRunnable dismisses it and kills the process, whether or not the copy succeeded.
 */
package com.fentenia.slauncher.migration;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.util.DialogUtils;

final class MigrateTask extends AsyncTask {
    final LauncherListView listView;
    LauncherInfo launcher;
    ProgressDialog progressDialog;

    protected final Object doInBackground(Object... params) {
        // 200 marks success and -1 failure; only onPostExecute reads the code.
        return launcher.copyLayoutFrom(this.listView.context, launcher) ? Integer.valueOf(200) : Integer.valueOf(-1);
    }

    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        super.onPostExecute(resultCode);
        this.progressDialog.setMessage(this.listView.context.getString(R.string.restarting));
        if (resultCode.intValue() == 200) {
            // On success the flag is saved with commit, which writes synchronously, so it is
            // stored before the process is killed one second later.
            this.listView.context.getSharedPreferences("com.fentenia.slauncher.prefs", Context.MODE_PRIVATE).edit().putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true).commit();
        }
        new Handler().postDelayed(new RestartRunnable(this), 1000);
    }

    public MigrateTask(LauncherListView listView2, LauncherInfo launcherInfo) {
        super();
        this.listView = listView2;
        this.launcher = launcherInfo;
        this.progressDialog = new ProgressDialog(listView2.context);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.setMessage(this.listView.context.getString(R.string.processing));
        DialogUtils.showDialog(this.listView.context, this.progressDialog);
    }
}
