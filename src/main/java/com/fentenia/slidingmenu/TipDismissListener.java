/*
 * Click listener for the popup's close icon. It hides the popup and removes it from the owner's
 * overlay container, with no other effect.
 */
package com.fentenia.slidingmenu;

import android.view.View;

final class TipDismissListener
  implements View.OnClickListener
{
  private final View popupView;
  final BatteryToolbarView owner;

  TipDismissListener(BatteryToolbarView paramBatteryToolbarView, View paramView)
  {
    owner = paramBatteryToolbarView;
    popupView = paramView;
  }

  @Override
  public final void onClick(View paramView) {
    popupView.setVisibility(View.GONE);
    owner.container.removeView(this.popupView);
  }
}
