/*
 * Shows a dialog titled by the uninstall_appslocker_notice string over an otherwise empty
 * activity, built from the kk_uninstall layout with an ok button and an open entry that carries
 * the launcher icon. launch starts it from any context.
 */
package com.fentenia.slauncher.desktop;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentenia.slauncher.R;

public class UninstallKKActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.StoreAlertDialog);
        dialog.setTitle(R.string.uninstall_appslocker_notice);

        LayoutInflater factory = this.getLayoutInflater();
        View myView = factory.inflate(R.layout.kk_uninstall, null);
        dialog.setView(myView);

        final View ok = myView.findViewById(R.id.ok);
        final TextView open = (TextView) myView.findViewById(R.id.open);
        ok.setOnClickListener(new FinishClickListener(this));
        open.setOnClickListener(new OpenLauncherClickListener(this));

        Resources res = getResources();
        Drawable icon = res.getDrawable(R.drawable.ic_afast_launcher);
        // Scales the icon by the ratio of the apps-list icon width to the market icon width.
        float scale = res.getDimension(R.dimen.apps_list_icon_width) / res.getDimension(R.dimen.app_market_icon_width);
        // Left is 10 and right is the scaled width, so the drawn width is 10 pixels less; with a
        // 96-pixel icon and a ratio of 0.5 the bounds run from 10 to 48, 38 pixels wide.
        icon.setBounds(10, 0, (int)(icon.getMinimumWidth() * scale), (int)(icon.getMinimumHeight() * scale));
        open.setCompoundDrawables(icon, null, null, null);

        dialog.setOnCancelListener(new FinishOnCancelListener(this));
        // Back presses and outside taps cannot cancel the dialog, so the buttons are the usual way
        // out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static void launch(Context ctx){
        Intent i = new Intent(ctx, UninstallKKActivity.class);
        ctx.startActivity(i);
    }
}
