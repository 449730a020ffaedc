/*
 * Handles push notices for CheckUpdateService: a message whose what is 0 carries a Bundle
 * describing one notice, and any other message is ignored. A notice is acted on only once per id,
 * and only within its version range and audience. An accepted notice stores its text and show
 * count in preferences for CheckUpdateActivity and shows a notification right away. For repeat
 * counts it also sets a daily alarm that sends the service ACTION_PUSH_MESSAGE.
 */
package com.fentenia.slauncher.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentenia.slauncher.util.AppUtils;

final class NoticeHandler extends Handler {

    final CheckUpdateService service;

    NoticeHandler(CheckUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                Bundle bundle = (Bundle) message.obj;
                String message_notice = bundle.getString("notice_content");
                String title = bundle.getString("notice_title");
                int show_count = bundle.getInt("notice_show_times");
                int min_version = bundle.getInt("notice_min_version");
                int max_version = bundle.getInt("notice_max_version");
                int notice_type = bundle.getInt("notice_free_paid_all_users");
                int id = bundle.getInt("notice_id");
                // An id of -1 means no notice. The new id is stored before the checks, so a notice
                // rejected for its version or audience is never processed again either.
                if (id != -1) {

                    PrefsManager sp = PrefsManager.getInstance(service);
                    SharedPreferences storage = sp.getPreferences();
                    int notice_id_old = storage.getInt("notice_id", 0);
                    boolean notice_new = notice_id_old != id;
                    if (notice_new) {

                        storage.edit().putInt("notice_id", id).commit();

                        int current_version = AppUtils.getVersionCode(service);
                        // Both bounds are inclusive: with min 10 and max 20, codes 10 and 20 pass
                        // and 21 does not.
                        boolean version_ok = min_version <= current_version && current_version <= max_version;

                        boolean pro = AppUtils.hasKey(service, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.PREMIUN_KEY");
                        boolean user_ok = true;
                        // Type 2 is limited to installs where AppUtils.hasKey finds the key; every
                        // other type passes.
                        if (!pro && notice_type == 2) {
                            user_ok = false;
                        }

                        boolean ok = version_ok && user_ok;
                        if (ok) {
                            storage.edit().putInt("notice_show_times", show_count).commit();
                            storage.edit().putString("notice_show_msg", message_notice).commit();

                            // A count of 1 gives only the notification below. Larger counts, or
                            // -1, which PushDismissListener never decrements, add the repeating
                            // alarm.
                            if (show_count > 1 || show_count == -1) {
                                // schedule alarm
                                Intent intent = new Intent(CheckUpdateService.ACTION_PUSH_MESSAGE);
                                intent.setClass(service, CheckUpdateService.class);
                                intent.putExtra("title", title);

                                // FLAG_CANCEL_CURRENT together with the cancel call replaces any
                                // alarm from an earlier notice, so only one repeating alarm is
                                // active at a time.
                                PendingIntent pendingIntent = PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                                AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
                                am.cancel(pendingIntent);
                                am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                            }

                            service.showPushNotification(title);
                        }
                    }
                }
            }
            default:
                return;
        }
    }
}
