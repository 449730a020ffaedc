/*
 * On each ringer broadcast, re-reads the ringer index into QuickSettingsView and redraws the icon
 * and label; passing false stops setRingerMode from writing the mode back to the system.
 */
package com.fentenia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.util.AppUtils;

final class RingerReceiver extends BroadcastReceiver {
  final QuickSettingsView owner;

  RingerReceiver(QuickSettingsView quickSettingsView) {
    this.owner = quickSettingsView;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    this.owner.ringerIndex = AppUtils.getRingerIndex(context);
    this.owner.setRingerMode(this.owner.ringerIndex, false);
  }
}
