/*
 * Handles a tap on the popup's promo image. It hides the popup and detaches it from the owner's
 * overlay container, records an analytics event, then opens a store page for a fixed package.
 */
package com.fentenia.slidingmenu;

import com.umeng.analytics.MobclickAgent;

import android.view.View;

import com.fentenia.slauncher.util.AppUtils;

final class BoosterPromoClickListener
  implements View.OnClickListener
{
  private final View popupView;
  final BatteryToolbarView owner;

  BoosterPromoClickListener(BatteryToolbarView paramBatteryToolbarView, View paramView)
  {
    owner = paramBatteryToolbarView;
    popupView = paramView;
  }

  @Override
  public final void onClick(View paramView)
  {
    popupView.setVisibility(View.GONE);
    owner.container.removeView(popupView);
    MobclickAgent.onEvent(owner.context, "boost_popup_click_playstore");
    AppUtils.openStore(owner.getContext(), "com.gigmobile.booster");
  }
}
