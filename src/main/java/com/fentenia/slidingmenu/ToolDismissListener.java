/*
 * Click listener for the popup's backdrop. Like the close icon, it hides the popup and detaches it
 * from the owner's overlay container.
 */
package com.fentenia.slidingmenu;

import android.view.View;

final class ToolDismissListener
  implements View.OnClickListener
{
  private final View popupView;
  final BatteryToolbarView owner;

  ToolDismissListener(BatteryToolbarView paramBatteryToolbarView, View paramView)
  {
    owner = paramBatteryToolbarView;
    popupView = paramView;
  }

  @Override
  public final void onClick(View paramView)
  {
    popupView.setVisibility(View.GONE);
    owner.container.removeView(popupView);
  }
}
