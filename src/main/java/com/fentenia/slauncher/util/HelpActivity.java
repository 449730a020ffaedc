/*
 * Shows a help page in a WebView with a progress view. onCreate reads the title choice and the
 * page number from the intent extras, then loads the page. It hands a HelpWebViewClient this
 * activity, which gives the client access to the package-private showProgress and hideProgress.
 * Without any extras, the title stays and page 201 loads.
 */
package com.fentenia.slauncher.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.fentenia.slauncher.R;

/**
 * The help pages. Extra switch_webview_select picks the page (201 to 206); show_or_hide_title 101
 * keeps the title bar, any other value hides it.
 */
public class HelpActivity extends Activity {
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing title extra defaults to 101, which keeps the title. The window feature must be
        // requested before setContentView, which is why this check comes first.
        if (getIntent().getIntExtra("show_or_hide_title", 101) != 101) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.help_activity);
        progress = findViewById(R.id.help_progress);
        WebView webView = (WebView) findViewById(R.id.help_webview);
        webView.setWebViewClient(new HelpWebViewClient(this));
        // The page number becomes the URL fragment; the default 201 loads the help URL with
        // #page201 appended.
        webView.loadUrl(getString(R.string.help_url) + "#page" + getIntent().getIntExtra("switch_webview_select", 201));
    }

    void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
