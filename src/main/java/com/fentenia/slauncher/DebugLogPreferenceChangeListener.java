/*
 * Starts or finishes debug logging when its switch changes. Turning it on starts the log if it is
 * not running, shows a notice, and writes every launcher activity to the log. Turning it off while
 * a log is open archives the log and offers it through a send intent whose subject carries the
 * app's version name and code. Every change is accepted.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;

import com.fentenia.slauncher.c.DebugLog;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.DialogUtils;
import com.fentenia.slauncher.util.Slog;

import java.io.File;
import java.util.List;

final class DebugLogPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DebugLogPreferenceChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.logPreferenceClick(preference);
        // newValue is the switch's proposed state, and it must be a Boolean or this cast throws.
        if (((Boolean) newValue).booleanValue()) {
            // The notice appears only when logging actually starts, but the activity list is
            // written on every switch-on.
            if (!DebugLog.isOpen()) {
                DebugLog.start(this.setting);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.setting);
                builder.setTitle(R.string.debug_log_notice_title);
                builder.setMessage(R.string.dialog_message_other_2206);
                builder.setPositiveButton(this.setting.getString(R.string.dialog_btn_ok_other_2206),
                        new NoopDialogListener(this));
                DialogUtils.showDialog(this.setting, builder);
            }
            listLauncherActivities();
        } else if (DebugLog.isOpen()) {
            // When archive returns null, the mail is sent without an attachment.
            String logFileName = DebugLog.archive();
            Intent emailIntent = new Intent("android.intent.action.SEND");
            // NEW_TASK lets the chosen send activity start in its own task.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String[] recipients = new String[]{"devlog@example.com"};
            // Example: version name 1.2 and version code 12 give the fixed title followed by "
            // (1.2_12)".
            String subject = new StringBuilder(String.valueOf(" S6 Launcher debug log")).append(" (")
                    .append(AppUtils.getVersionName(this.setting)).append("_")
                    .append(AppUtils.getVersionCode(this.setting)).append(")").toString();
            emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
            emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
            emailIntent.putExtra("android.intent.extra.TEXT", "");
            if (logFileName != null) {
                emailIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(logFileName)));
            }
            emailIntent.setType("text/plain");
            // If no app handles the send intent, the exception is dropped and the log stays
            // archived.
            try {
                this.setting.startActivity(emailIntent);
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Queries all MAIN/LAUNCHER activities and logs the label, class and package of each. If
     * getting the package manager or running the query throws, nothing is logged.
     */
    private void listLauncherActivities() {
        Intent allApps = new Intent("android.intent.action.MAIN", null);
        allApps.addCategory("android.intent.category.LAUNCHER");
        PackageManager manager = null;
        List<ResolveInfo> apps;
        try {
            manager = this.setting.getPackageManager();
            apps = manager.queryIntentActivities(allApps, 0);
        } catch (Exception e) {
            apps = null;
        }
        // manager is still null only when getPackageManager threw. apps is null when either call
        // threw.
        if (!(manager == null || apps == null)) {
            int count = apps.size();
            for (int i = 0; i < count; i++) {
                ResolveInfo resolveInfo = apps.get(i);
                Slog.log("Allapps", "Allapp___name=" + resolveInfo.activityInfo.loadLabel(manager).toString() + ", class=" + resolveInfo.activityInfo.name + ", pkg=" + resolveInfo.activityInfo.packageName);
            }
        }
    }
}
