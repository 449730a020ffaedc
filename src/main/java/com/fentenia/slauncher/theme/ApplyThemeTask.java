/*
 * Saves the chosen icon theme's name and package to settings. It then looks in that package for a
 * declared wallpaper and sets it if one is found.
 */
package com.fentenia.slauncher.theme;

import android.content.Context;
import android.content.res.Resources;

import com.fentenia.slauncher.LauncherApplication;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;

final class ApplyThemeTask implements Runnable
{

    public final void run()
    {
        SettingsStore.setIconThemeName(activity, activity.label);
        SettingsStore.setIconThemePackage(activity, activity.packageName);
        String pkg = activity.packageName;
        try
        {
            // The theme package's own resources are needed to resolve its resource names. If the
            // package cannot be opened this throws, and only the settings change made above
            // remains.
            Resources resources = activity.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY).getResources();
            // getIdentifier returns 0 when no such resource exists, so the checks below skip the
            // wallpaper then. The string's value names a drawable in the same package.
            int stringId = resources.getIdentifier("theme_wallpaper", "string", pkg);
            if(stringId > 0)
            {
                int drawableId = resources.getIdentifier(resources.getString(stringId), "drawable", pkg);
                if(drawableId > 0)
                    AppUtils.setWallpaper(LauncherApplication.getAppContext(), resources, drawableId);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    ApplyThemeTask(IconThemeApplyActivity iconthemeapplyactivity)
    {
        activity = iconthemeapplyactivity;
    }

    final IconThemeApplyActivity activity;
}
