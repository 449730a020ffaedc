/*
 * Shows a screen in one of two modes, chosen by the "extra_push_message" intent extra. In push
 * mode it shows the notice text stored in preferences, and its close button goes through
 * PushDismissListener, which lowers the stored show count. Otherwise it asks CheckUpdateService
 * for an update check and fills the screen from the result bundle sent back to resultReceiver,
 * adding store and download buttons built from the returned URLs. Each button listener finishes
 * the activity after it acts.
 */
package com.fentenia.slauncher.update;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenia.slauncher.R;

public class CheckUpdateActivity extends Activity {
    TextView messageView;
    Button httpButton;
    /**
     * Set in onDestroy so that results arriving after the activity is gone are dropped instead of
     * touching its views.
     */
    boolean destroyed = false;
    Button marketButton;
    Button closeButton;
    private TextView titleView;
    private final String logTag = "hi_CheckUpdateActivity";

    /**
     * The Handler is created with the activity on the main thread, so onReceiveResult runs there
     * and may change views. Code 1 means a network error, 0 a finished check, and any other code
     * just closes the screen.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int code, Bundle result) {
            if (destroyed) return;

            if (code == 1) {
                Toast.makeText(CheckUpdateActivity.this, R.string.update_network_error, Toast.LENGTH_SHORT).show();
                finish();
            } else if (code == 0) {

                String changeLog = result.getString("change_log");
                String httpUrl = result.getString("http_url");
                String marketUrl = result.getString("market_url");
                boolean isLatest = result.getBoolean("is_latest");

                if (isLatest) {
                    messageView.setText(R.string.check_update_is_latest);
                } else {
                    if (changeLog != null) {
                        CharSequence changeLogStyled = Html.fromHtml(changeLog);
                        messageView.setText(changeLogStyled);
                        // Hidden only when a change log is shown, so the user leaves through the
                        // store or download buttons; on the "latest" path the close button stays.
                        closeButton.setVisibility(View.GONE);
                    }
                    // Each button is set up only when the service returned a non-empty URL for it.
                    if (!TextUtils.isEmpty(marketUrl)) {
                        marketButton.setVisibility(View.VISIBLE);
                        marketButton.setText(R.string.check_update_google_play);
                        marketButton.setOnClickListener(new MarketClickListener(CheckUpdateActivity.this, marketUrl));
                    }
                    if (!TextUtils.isEmpty(httpUrl)) {
                        httpButton.setVisibility(View.VISIBLE);
                        httpButton.setText(R.string.check_update_download_apk);
                        httpButton.setOnClickListener(new WebLinkClickListener(CheckUpdateActivity.this, httpUrl));
                    }
                }

            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_update_activity);

        titleView = (TextView) findViewById(R.id.check_update_title);
        messageView = (TextView) findViewById(R.id.check_update_message);
        closeButton = (Button) findViewById(R.id.check_update_close_button);
        httpButton = (Button) findViewById(R.id.check_update_apk_button);
        marketButton = (Button) findViewById(R.id.check_update_market_button);

        boolean pushMessageMode = getIntent().getBooleanExtra("extra_push_message", false);

        if (pushMessageMode) {
        	PrefsManager sp = PrefsManager.getInstance(this);
            SharedPreferences storage = sp.getPreferences();
            String noticeMessage = storage.getString("notice_show_msg", "");

            titleView.setText(R.string.settings_notification_title);
            messageView.setText(noticeMessage);

            closeButton.setOnClickListener(new PushDismissListener(this, storage));
        } else {
            titleView.setText(R.string.check_update_title);
            messageView.setText(R.string.check_update_checking);
            closeButton.setOnClickListener(new CloseClickListener(this));
            // The receiver is passed along so the service can report back; the "use_cache" extra
            // defaults to false when absent.
            CheckUpdateService.startCheck(CheckUpdateActivity.this, true, getIntent().getBooleanExtra("use_cache", false), resultReceiver);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics agent sees each period in which the
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}


}
