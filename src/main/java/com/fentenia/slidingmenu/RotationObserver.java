/*
 * Re-syncs BluetoothRotationView's auto-rotate toggle whenever the accelerometer_rotation setting
 * changes, selecting it only when the setting reads 1, the same test the constructor uses.
 */
package com.fentenia.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.fentenia.slauncher.util.AppUtils;

final class RotationObserver extends ContentObserver
{
  final BluetoothRotationView owner;

  RotationObserver(BluetoothRotationView paramBluetoothRotationView, Handler paramHandler)
  {
    super(paramHandler);
    this.owner = paramBluetoothRotationView;
  }

  @Override
  public final void onChange(boolean paramBoolean)
  {
    super.onChange(paramBoolean);
    this.owner.rotationToggle.setSelected(AppUtils.getAccelerometerRotation(this.owner.context) == 1);
  }
}
