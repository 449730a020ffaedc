/*
 * Shows a confirm dialog for applying an icon theme whose package, name and style arrive as intent
 * extras. The package is read first because the label can fall back to the installed app's label
 * for that package. Confirming goes through ApplyClickListener, which calls applyTheme to post an
 * ApplyThemeTask. Cancelling goes through CancelClickListener. Resume and pause are reported to
 * the analytics agent.
 */
package com.fentenia.slauncher.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import com.fentenia.slauncher.R;
import com.umeng.analytics.MobclickAgent;

public class IconThemeApplyActivity extends Activity
{

    public IconThemeApplyActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if(intent != null)
        {
            // Read before resolveLabel, which uses this field for its lookup.
            packageName = intent.getStringExtra("com.fentenia.slauncher.theme.EXTRA_PKG");
            label = resolveLabel(intent);
            style = intent.getStringExtra("com.fentenia.slauncher.theme.EXTRA_STYLE");
        }
        dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.apply_icon_theme_title).setMessage(getString(R.string.apply_icon_theme_message, new Object[] {
            label
        })).setNegativeButton(R.string.cancel, new CancelClickListener(this)).setPositiveButton(R.string.apply, new ApplyClickListener(this));
        com.fentenia.slauncher.util.DialogUtils.showDialog(this, dialogBuilder);
    }

    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Prefers the name extra, then the app label of packageName, then an empty string, so the
     * result is never null. A package that is not installed is logged and ends with the empty
     * string.
     */
    private String resolveLabel(Intent intent)
    {
        String name = intent.getStringExtra("com.fentenia.slauncher.theme.EXTRA_NAME");
        if(name == null && packageName != null)
        {
            PackageManager packagemanager = getPackageManager();
            try
            {
                name = packagemanager.getApplicationLabel(packagemanager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
            }
            catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
            {
                namenotfoundexception.printStackTrace();
            }
        }
        if(name == null)
            name = "";
        return name;
    }

    protected final void applyTheme()
    {
        // With no package there is nothing to save, so no task is posted. The task runs later on
        // this thread's looper, after the click handler has returned.
        if(packageName != null)
            (new Handler()).post(new ApplyThemeTask(this));
    }

    protected void onDestroy()
    {
        // Ends the launcher's process, in which this screen runs, so that its next start loads the
        // applied theme.
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }

    android.app.AlertDialog.Builder dialogBuilder;
    String packageName;
    String label;
    private String style;
}
