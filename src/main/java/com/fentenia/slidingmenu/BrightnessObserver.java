/*
 * Reacts to changes in the brightness settings that QuickSettingsView registers it for, reading
 * the current brightness and passing it to setBrightness so the window and icon follow.
 */
package com.fentenia.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.Slog;

final class BrightnessObserver extends ContentObserver
{
  final QuickSettingsView owner;

  BrightnessObserver(QuickSettingsView paramQuickSettingsView, Handler paramHandler)
  {
    super(paramHandler);
    this.owner = paramQuickSettingsView;
  }

  @Override
  public final void onChange(boolean paramBoolean)
  {
    try
    {
       Slog.log("brightness","brightness6_1: " + AppUtils.getBrightness(owner.context));
       owner.setBrightness(AppUtils.getBrightness(owner.context));
       return;
    }
    catch (Exception localException)
    {
      // Any failure is only logged with this marker; the icon keeps its previous state.
      Slog.log("brightness","brightness6_2");

    }
  }
}
