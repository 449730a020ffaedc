/*
 * Re-syncs QuickSettingsView's airplane toggle on each received broadcast, setting its selected
 * state from AppUtils.isAirplaneModeOn.
 */
package com.fentenia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.util.AppUtils;

final class AirplaneModeReceiver extends BroadcastReceiver
{
  final QuickSettingsView owner;

  AirplaneModeReceiver(QuickSettingsView paramQuickSettingsView)
  {
    this.owner = paramQuickSettingsView;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    // Any exception is swallowed, so a failed read leaves the toggle showing its previous state.
    try
    {
      owner.airplaneToggle.setSelected(AppUtils.isAirplaneModeOn(owner.context));
    }
    catch (Exception localException)
    {
    }
  }
}
