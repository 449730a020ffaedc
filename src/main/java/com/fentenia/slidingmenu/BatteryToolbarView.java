/*
 * Builds a sidebar tools page with five buttons, of which only the tool and battery buttons end up
 * clickable, and shows the battery level. Clicking the tool button inflates a popup into the
 * launcher's overlay container. The popup's close icon, promo image and backdrop each get a
 * listener that removes it again. Clicking the battery button opens the battery usage screen. The
 * level text is kept current by a BatteryLevelReceiver, which the owner registers with
 * registerBatteryReceiver and removes with unregisterBatteryReceiver, both through the same stored
 * context.
 */
package com.fentenia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenia.slauncher.IconCache;
import com.fentenia.slauncher.LauncherAppState;
import com.fentenia.slauncher.Launcher;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.EventLogger;

public final class BatteryToolbarView extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Created with the view and kept for its whole life, so register and unregister always pass the
   * same instance.
   */
  private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
  private LinearLayout toolButton;
  /**
   * Package-private so the popup listeners can reach the context and the container from outside
   * this class.
   */
  Context context;
  ViewGroup container;
  private View root;
  IconCache iconLoader;
  private LinearLayout batteryButton;
  private LinearLayout firstButton;
  private LinearLayout secondButton;
  private LinearLayout thirdButton;
  private ImageView toolIcon;
  private ImageView batteryIcon;
  private ImageView firstIcon;
  private ImageView secondIcon;
  private ImageView thirdIcon;
  private LinearLayout batteryPanel;
  /**
   * Package-private because the battery receiver writes the level into it.
   */
  TextView levelText;

  public BatteryToolbarView(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    // The context must be a Launcher or this cast throws. Every popup is added to this container
    // and later removed from it.
    container = ((Launcher)context).getOverlayHost().getContainer();
    // The layout is inflated with this view as parent, so its children attach here and root is
    // this view.
    root = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.sidebar_tools_page, this);
    toolButton = ((LinearLayout)root.findViewById(R.id.sidebar_tool_button));
    batteryButton = ((LinearLayout)root.findViewById(R.id.sidebar_battery_button));
    firstButton = ((LinearLayout)root.findViewById(R.id.sidebar_first_button));
    secondButton = ((LinearLayout)root.findViewById(R.id.sidebar_second_button));
    thirdButton = ((LinearLayout)root.findViewById(R.id.sidebar_third_button));
    toolIcon = ((ImageView)root.findViewById(R.id.sidebar_tool_icon));
    batteryIcon = ((ImageView)root.findViewById(R.id.sidebar_battery_icon));
    firstIcon = ((ImageView)root.findViewById(R.id.sidebar_first_icon));
    secondIcon = ((ImageView)root.findViewById(R.id.sidebar_second_icon));
    thirdIcon = ((ImageView)root.findViewById(R.id.sidebar_third_icon));
    batteryPanel = ((LinearLayout)root.findViewById(R.id.sidebar_battery_panel));
    levelText = ((TextView)root.findViewById(R.id.sidebar_battery_level));
    // One listener serves every button, and onClick tells them apart by identity.
    thirdButton.setOnClickListener(this);
    secondButton.setOnClickListener(this);
    firstButton.setOnClickListener(this);
    batteryButton.setOnClickListener(this);
    toolButton.setOnClickListener(this);
    iconLoader = LauncherAppState.getInstance().getIconCache();
    // Removes any background drawable from all five icons before images are set.
    clearBackground(thirdIcon);
    clearBackground(secondIcon);
    clearBackground(firstIcon);
    clearBackground(batteryIcon);
    clearBackground(toolIcon);
    // Every button is disabled first and only the tool and battery buttons are enabled again. The
    // first, second and third buttons therefore get no clicks even though they have the listener.
    thirdButton.setClickable(false);
    secondButton.setClickable(false);
    firstButton.setClickable(false);
    batteryButton.setClickable(false);
    toolButton.setClickable(false);
    toolButton.setClickable(true);
    toolIcon.setImageResource(R.drawable.ic_sidebar_tool);
    batteryButton.setClickable(true);
    batteryPanel.setBackgroundResource(R.drawable.sidebar_battery_panel_bg);
    batteryIcon.setImageResource(R.drawable.ic_sidebar_battery);
  }

  /**
   * Uses setBackground on API 16 and above and setBackgroundDrawable below it. A null view is
   * skipped.
   */
  private static void clearBackground(ImageView paramImageView)
  {
    if (paramImageView != null)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        paramImageView.setBackground(null);
      else
        paramImageView.setBackgroundDrawable(null);
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == toolButton)
    {
      // Shows the booster popup over the launcher with a fade-in
      try
      {
        // Inflated without a parent so it can be added to the overlay container. Any exception
        // while building or showing the popup is swallowed, and the click is still logged.
        View popup = LayoutInflater.from(context).inflate(R.layout.booster_popup, null);
        ImageView promoButton = (ImageView)popup.findViewById(R.id.booster_promo);
        ImageView closeButton = (ImageView)popup.findViewById(R.id.booster_close);
        // The close icon and the backdrop only remove the popup. The promo image also removes it
        // and then opens a store page.
        closeButton.setOnClickListener(new TipDismissListener(this, popup));
        promoButton.setOnClickListener(new BoosterPromoClickListener(this, popup));
        popup.findViewById(R.id.booster_backdrop).setOnClickListener(new ToolDismissListener(this, popup));
        // After the popup is attached, it fades from fully transparent to opaque over 300 ms.
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        localAlphaAnimation.setDuration(300L);
        container.addView(popup);
        popup.startAnimation(localAlphaAnimation);
      }
      catch (Exception localException)
      {
      }
      EventLogger.logEvent("Sidebar", "kkTool", "label");
    }
    if (paramView == batteryButton)
    {
      AppUtils.showBatteryUsage(context);
      EventLogger.logEvent("Sidebar", "Battery", "label");
    }
  }

  /**
   * Exceptions are swallowed, so unregistering a receiver that was never registered, or
   * unregistering it twice, has no visible effect.
   */
  public final void unregisterBatteryReceiver() { 
	if (batteryReceiver != null)
      try
      {
        context.unregisterReceiver(batteryReceiver);
      }
      catch (Exception e)
      {
      }
  }

  public final void registerBatteryReceiver()
  {
    // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at once
    // instead of waiting for the next change.
    context.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
  }
}
