/*
 * Re-syncs BluetoothRotationView's Bluetooth toggle on each received broadcast, setting its
 * selected state from AppUtils.isBluetoothEnabled; the intent itself is not read.
 */
package com.fentenia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenia.slauncher.util.AppUtils;

final class BluetoothReceiver extends BroadcastReceiver
{
  final BluetoothRotationView owner;

  BluetoothReceiver(BluetoothRotationView paramBluetoothRotationView)
  {
    this.owner = paramBluetoothRotationView;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    // A failed read is swallowed and leaves the toggle unchanged.
    try
    {
      this.owner.bluetoothToggle.setSelected(AppUtils.isBluetoothEnabled());
    }
    catch (Exception localException)
    {
    }
  }
}
