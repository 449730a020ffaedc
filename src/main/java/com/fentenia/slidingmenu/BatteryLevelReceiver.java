/*
 * Receives battery-change broadcasts and writes the charge level into the owner's levelText as a
 * number followed by a percent sign.
 */
package com.fentenia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryLevelReceiver extends BroadcastReceiver
{
  final BatteryToolbarView owner;

  BatteryLevelReceiver(BatteryToolbarView paramBatteryToolbarView)
  {
    owner = paramBatteryToolbarView;
  }

  @Override
  public final void onReceive(Context paramContext, Intent intent)
  {
    // A missing extra falls back to 0, which shows as "0%"; a level of 57 becomes "57%".
    int level = intent.getIntExtra("level", 0);
    owner.levelText.setText(new StringBuilder(String.valueOf(level)).append("%").toString());
  }
}
