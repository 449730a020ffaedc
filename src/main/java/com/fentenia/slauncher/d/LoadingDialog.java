/*
 * Centred dialog built from the loading_dialog layout, with a status area and a content frame that
 * are both revealed on demand. showMessage shows the status area with the please-wait text, and
 * addContent puts a view into the content frame.
 */
package com.fentenia.slauncher.d;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentenia.slauncher.R;

public class LoadingDialog extends Dialog {
    private View extraView;
    Context context;

    public LoadingDialog(final Context context) {
        this(context, (byte) 0);
    }

    private LoadingDialog(final Context context1, final byte unused) {
        super(context1, R.style.LoadingDialogStyle);
        context = context1;
        setContentView(R.layout.loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * Returns this so the call can be chained, for example into show().
     */
    public final LoadingDialog showMessage() {
        final View statusLayout = this.findViewById(R.id.status_layout);
        statusLayout.setVisibility(View.VISIBLE);
        TextView statusMessage = (TextView) statusLayout.findViewById(R.id.status_message);
        if (statusMessage != null) {
            statusMessage.setText(this.context.getResources().getString(R.string.please_wait));
        }

        return this;
    }

    public final void addContent(final View view) {
        final FrameLayout layout = (FrameLayout) this.findViewById(R.id.dialog_content);
        layout.setVisibility(View.VISIBLE);
        // Each call adds another view to the frame; extraView keeps only the latest.
        layout.addView(view);
        extraView = view;
    }

    @Override
    public void onWindowFocusChanged(final boolean b) {
        // Losing window focus, for example to another window on top, dismisses the dialog.
        if (!b) {
            dismiss();
        }
    }
}
