/*
 * Shows Bluetooth and auto-rotate toggles whose selected state mirrors the system. The constructor
 * inflates the layout, applies the app font, reads both current states, routes clicks to onClick
 * and registers a BluetoothReceiver and a RotationObserver, so changes made elsewhere re-sync the
 * toggles. unregisterReceivers must be called when the view is discarded to release both
 * registrations against the context.
 */
package com.fentenia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.util.AppUtils;

public final class BluetoothRotationView extends LinearLayout
  implements View.OnClickListener
{
  Context context;
  private View root;
  /**
   * Both toggles are package-visible so BluetoothReceiver and RotationObserver can update their
   * selected state.
   */
  LinearLayout bluetoothToggle;
  LinearLayout rotationToggle;
  private ImageView rotationIcon;
  private TextView bluetoothLabel;
  private TextView rotationLabel;
  private LocationManager locationManager;

  public BluetoothRotationView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    this.root = localLayoutInflater.inflate(R.layout.settings_container_view_north, this);
    // Setting view 북쪽 레이아웃변수설정
    this.bluetoothToggle = ((LinearLayout)this.root.findViewById(R.id.toggleBluetooth));
    this.rotationToggle = ((LinearLayout)this.root.findViewById(R.id.toggleAutoRotate));
    this.rotationIcon = ((ImageView)this.root.findViewById(R.id.autorotate_icon));
    this.bluetoothLabel = ((TextView)this.root.findViewById(R.id.toggleBluetoothText));
    this.rotationLabel = ((TextView)this.root.findViewById(R.id.autorotate_label));
    this.locationManager = ((LocationManager)this.context.getSystemService("location"));
    Typeface localTypeface = FontHelper.getTypeface(this.context);
    if (localTypeface != null)
    {
      int i = FontHelper.getTypefaceStyle(this.context);
      this.bluetoothLabel.setTypeface(localTypeface, i);
      this.rotationLabel.setTypeface(localTypeface, i);
    }
    // Each initial read sits in its own try, so one failure leaves only that toggle unselected
    // instead of aborting construction.
    try
    {
      this.bluetoothToggle.setSelected(AppUtils.isBluetoothEnabled());
    }
    catch (Exception localException1)
    {
    }
    
    // AutoRotate 관련 작업
    try
    {
        // The toggle is selected only when the accelerometer_rotation setting equals 1.
        rotationToggle.setSelected(AppUtils.getAccelerometerRotation(context)
                == 1);
    }
    catch (Exception localException3)
    {
    }
    this.bluetoothToggle.setOnClickListener(this);
    this.rotationToggle.setOnClickListener(this);

    // The receiver and observer fields are declared with initializers, which Java runs before this
    // constructor body, so they are non-null here.
    this.context.registerReceiver(this.bluetoothReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.rotationObserver);
  }

  /**
   * Releases the Bluetooth receiver and the rotation observer; the observer reference is cleared,
   * so a second call skips it.
   */
  public final void unregisterReceivers()
  {
    if (this.bluetoothReceiver != null)
      this.context.unregisterReceiver(this.bluetoothReceiver);
    if (this.rotationObserver != null)
    {
      this.context.getContentResolver().unregisterContentObserver(this.rotationObserver);
      this.rotationObserver = null;
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.bluetoothToggle) {
      // Flips from the toggle's shown state rather than a fresh read, then updates the toggle at
      // once instead of waiting for the state-change broadcast.
      boolean wasOn = this.bluetoothToggle.isSelected();
      AppUtils.setBluetoothEnabled(!wasOn);
      this.bluetoothToggle.setSelected(!wasOn);
    }
    if (paramView == this.rotationToggle)
      {
      boolean wasOn = this.rotationToggle.isSelected();
        // toggleAutoRotate is handed the current setting value, read just before, rather than the
        // wanted one; the toggle then flips from its shown state, and RotationObserver re-syncs it
        // once the setting changes.
        AppUtils.toggleAutoRotate(context, AppUtils.getAccelerometerRotation(context));
      this.rotationToggle.setSelected(!wasOn);
    }

  }

  
  // Bluetooth state receiver for the bluetooth toggle
  private BroadcastReceiver bluetoothReceiver = new BluetoothReceiver(this);
  
  // Updates the rotation toggle when the auto-rotate setting changes
  private ContentObserver rotationObserver = new RotationObserver(this, new Handler());
}
