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

/**
 * Sidebar strip with a tool button that opens a popup and a battery button. The level shown comes
 * from BATTERY_CHANGED broadcasts. Only toolButton and batteryButton end up clickable.
 */
public final class BatteryToolbarView extends LinearLayout
  implements View.OnClickListener
{
  private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
  private LinearLayout toolButton;
  Context context;
  ViewGroup container;
  private View root;
  IconCache iconLoader;
  private LinearLayout batteryButton;
  private LinearLayout firstButton;
  private LinearLayout secondButton;
  private LinearLayout thirdButton;
  private ImageView iconOne;
  private ImageView iconTwo;
  private ImageView iconThree;
  private ImageView iconFour;
  private ImageView iconFive;
  private LinearLayout batteryPanel;
  TextView levelText;

  public BatteryToolbarView(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    // context must be the Launcher or the cast throws. Popups are added to its overlay container.
    container = ((ViewGroup)((Launcher)context).getOverlayHost().getContainer());
    root = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(2130968673, this);
    toolButton = ((LinearLayout)root.findViewById(2131624213));
    batteryButton = ((LinearLayout)root.findViewById(2131624209));
    firstButton = ((LinearLayout)root.findViewById(2131624215));
    secondButton = ((LinearLayout)root.findViewById(2131624217));
    thirdButton = ((LinearLayout)root.findViewById(2131624219));
    iconOne = ((ImageView)root.findViewById(2131624214));
    iconTwo = ((ImageView)root.findViewById(2131624211));
    iconThree = ((ImageView)root.findViewById(2131624216));
    iconFour = ((ImageView)root.findViewById(2131624218));
    iconFive = ((ImageView)root.findViewById(2131624220));
    batteryPanel = ((LinearLayout)root.findViewById(2131624210));
    levelText = ((TextView)root.findViewById(2131624212));
    // setOnClickListener also makes a view clickable, so all buttons are reset to unclickable
    // below and then only two are re-enabled.
    thirdButton.setOnClickListener(this);
    secondButton.setOnClickListener(this);
    firstButton.setOnClickListener(this);
    batteryButton.setOnClickListener(this);
    toolButton.setOnClickListener(this);
    iconLoader = LauncherAppState.getInstance().getIconCache();
    clearBackground(iconFive);
    clearBackground(iconFour);
    clearBackground(iconThree);
    clearBackground(iconTwo);
    clearBackground(iconOne);
    thirdButton.setClickable(false);
    secondButton.setClickable(false);
    firstButton.setClickable(false);
    batteryButton.setClickable(false);
    toolButton.setClickable(false);
    toolButton.setClickable(true);
    iconOne.setImageResource(2130837670);
    batteryButton.setClickable(true);
    batteryPanel.setBackgroundResource(2130837671);
    iconTwo.setImageResource(2130837636);
  }

  private static void clearBackground(ImageView paramImageView)
  {
    if (paramImageView != null)
      if (Build.VERSION.SDK_INT >= 16)
        paramImageView.setBackground(null);
      else
        paramImageView.setBackgroundDrawable(null);
  }

  @Override
  public final void onClick(View paramView)
  {
    // The popup is inflated with no parent, so addView supplies its layout params. Any failure is
    // swallowed and the event is still logged.
    if (paramView == toolButton)
    {
      // Shows the booster popup over the launcher with a fade-in
      try
      {
        View localView4 = LayoutInflater.from(context).inflate(2130968597, null);
        ImageView localImageView = (ImageView)localView4.findViewById(2131624017);
        ImageView localView5 = (ImageView)localView4.findViewById(2131624019);
        // Each listener gets the popup view so it can remove that popup from container.
        localView5.setOnClickListener(new TipDismissListener(this, localView4));
        localImageView.setOnClickListener(new BoosterPromoClickListener(this, localView4));
        localView4.findViewById(2131624012).setOnClickListener(new ToolDismissListener(this, localView4));
        // A 300 ms fade from transparent to opaque, started after addView so it plays on an
        // attached view.
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        localAlphaAnimation.setDuration(300L);
        container.addView(localView4);
        localView4.startAnimation(localAlphaAnimation);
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
   * Unregistering a receiver that is not registered throws, and the catch makes that call do
   * nothing.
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

  /**
   * BATTERY_CHANGED is sticky, so the current level arrives right after registering. Pair each
   * call with unregisterBatteryReceiver.
   */
  public final void registerBatteryReceiver()
  {
    context.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
  }
}
