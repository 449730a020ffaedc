/*
 * Updates a font-scan progress dialog from messages posted to this handler. msg.arg1 chooses the
 * action: 1 sets the message text, 2 shows a formatted count, and 3 refreshes the font
 * preference's list on success and dismisses the dialog. Every message's obj must be a
 * ProgressMessage, since it is cast before the switch, even for codes that are otherwise ignored.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.fentenia.slauncher.font.ProgressMessage;
import com.fentenia.slauncher.util.DialogUtils;

final class ProgressDialogHandler extends Handler {
    final FontScanClickListener owner;
    private final TextView messageView;
    private final TextView countView;
    private final AlertDialog progressDialog;

    ProgressDialogHandler(FontScanClickListener ownerDisc, TextView message,
            TextView count, AlertDialog dialog) {
        this.owner = ownerDisc;
        this.messageView = message;
        this.countView = count;
        this.progressDialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ProgressMessage progress = (ProgressMessage) msg.obj;
        switch (msg.arg1) {
            case 1:
                this.messageView.setText(progress.text);
                return;
            case 2:
                // The count is passed as the single format argument. For example, 12 fills the
                // string's one placeholder.
                this.countView.setText(this.owner.setting.getString(
                        R.string.text_member_number_2206,
                        new Object[] { Integer.valueOf(progress.count) }));
                return;
            case 3:
                // The font list is reset only on success and only if the preference exists. The
                // dialog is dismissed in both cases.
                if (progress.success && this.owner.setting.fontPref != null) {
                    this.owner.setting.fontPref.resetArrayList();
                }
                DialogUtils.dismiss(this.progressDialog);
                return;
            default:
                return;
        }
    }
}
