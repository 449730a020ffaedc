/*
 * Re-syncs QuickSettingsView's mobile-data and Wi-Fi toggles on each connectivity broadcast by
 * querying ConnectivityManager directly rather than reading the intent's extras.
 */
package com.fentenia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver
{
  final QuickSettingsView owner;

  ConnectivityReceiver(QuickSettingsView paramQuickSettingsView)
  {
    this.owner = paramQuickSettingsView;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    boolean mobileDataEnabled, wifiEnabled;
    // An intent without an action is ignored, leaving both toggles as they are.
    if ((paramIntent == null) || (paramIntent.getAction() == null))
      return;
    // Any exception skips both updates, so neither toggle changes.
    try
    {
      ConnectivityManager connectivityManager =
              (ConnectivityManager)owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI. Without one of them getNetworkInfo returns
      // null, and that toggle shows off.
      NetworkInfo netInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo netInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Mobile counts as on while still connecting, but Wi-Fi only once fully connected, so a
        // Wi-Fi network still connecting shows as off.
        mobileDataEnabled = netInfoMobile != null && netInfoMobile.isConnectedOrConnecting();
        wifiEnabled = netInfoWifi != null && netInfoWifi.isConnected();

        owner.mobileDataToggle.setSelected(mobileDataEnabled);
        owner.wifiToggle.setSelected(wifiEnabled);

      return;
    }
    catch (Exception localException)
    {
    }
  }
}
