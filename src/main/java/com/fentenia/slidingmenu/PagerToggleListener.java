/*
 * Flips the container's pager with smooth scrolling: from page 0 it moves to page 1, and from any
 * other page back to page 0.
 */
package com.fentenia.slidingmenu;

import android.view.View;

final class PagerToggleListener
  implements View.OnClickListener
{
  final ShortcutContainerView container;

  PagerToggleListener(ShortcutContainerView paramShortcutContainerView)
  {
    this.container = paramShortcutContainerView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (container.pager.getCurrentItem() == 0)
      container.pager.setCurrentItem(1, true);
    else
      container.pager.setCurrentItem(0, true);
  }
}
