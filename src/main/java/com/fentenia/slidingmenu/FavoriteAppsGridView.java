/*
 * Shows up to nine apps as icon slots on a sidebar page and turns the slot after the last app into
 * an add button that opens ChoseAppsActivity. The constructor inflates the layout, looks up every
 * slot and icon by id, registers this view as the click listener of all ten slots, then calls
 * refreshSlots. updateApps swaps the list and category and refreshes again. refreshSlots clears,
 * fills and picks addButton, and onClick then compares the tapped view with addButton and the slot
 * fields, so both methods depend on the fields set by the last refresh.
 */
package com.fentenia.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentenia.slauncher.IconCache;
import com.fentenia.slauncher.ChoseAppsActivity;
import com.fentenia.slauncher.LauncherAppState;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.EventLogger;

import java.util.ArrayList;

/**
 * A grid of ten slots. Up to nine favorite apps fill slots from the first, and the next free slot
 * becomes the add button.
 */
public final class FavoriteAppsGridView
  extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Inflating into this with a non-null root returns the root itself, so root is this view.
   */
  private View root;
  /**
   * Shown or hidden by refreshSlots according to the app count.
   */
  private LinearLayout moreRow;
  /**
   * Slot containers in grid order; onClick finds the tapped slot by comparing references with
   * these fields.
   */
  private LinearLayout slot1;
  private LinearLayout slot2;
  private LinearLayout slot3;
  private LinearLayout slot4;
  private LinearLayout slot5;
  private LinearLayout slot6;
  private LinearLayout slot7;
  private LinearLayout slot8;
  private LinearLayout slot9;
  private LinearLayout slot10;
  /**
   * Icons are drawn as backgrounds, not image content, so clearing a slot means setting a null
   * background.
   */
  private ImageView icon1;
  private ImageView icon2;
  private ImageView icon3;
  private ImageView icon4;
  private ImageView icon5;
  private ImageView icon6;
  private ImageView icon7;
  private ImageView icon8;
  private ImageView icon9;
  private ImageView icon10;
  /**
   * The slot that is the add button now; null until the first refresh, then reassigned on every
   * refresh.
   */
  private LinearLayout addButton;
  /**
   * Used for the package manager, the launch calls, string lookup and, as an Activity, the add
   * button.
   */
  private Context context;
  /**
   * Raw list read as ResolveInfo by index; null entries are allowed and get the fallback icon.
   */
  private ArrayList apps;
  /**
   * Not read here except to pass unchanged to AppUtils.parseKeys.
   */
  private String category;
  /**
   * Taken from LauncherAppState; loadIcon fetches it again if it is still null.
   */
  IconCache iconLoader;

  /**
   * paramList holds ResolveInfo entries in slot order. category is passed to AppUtils.parseKeys
   * when the add button is tapped.
   */
  public FavoriteAppsGridView(Context paramContext, ArrayList paramList, String category)
  {
    super(paramContext);
    context = paramContext;
    apps = paramList;
    this.category = category;
    // The inflater is looked up by its service name string, and the page is attached as this
    // view's child.
    root = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.sidebar_favorite_page, this);
    // Each id must exist in the page layout; a missing one leaves its field null, and the next
    // call on that field throws.
    moreRow = ((LinearLayout)root.findViewById(R.id.sidebar_fav_more_row));
    slot1 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot1));
    slot2 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot2));
    slot3 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot3));
    slot4 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot4));
    slot5 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot5));
    slot6 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot6));
    slot7 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot7));
    slot8 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot8));
    slot9 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot9));
    slot10 = ((LinearLayout)root.findViewById(R.id.sidebar_fav_slot10));
    icon1 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon1));
    icon2 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon2));
    icon3 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon3));
    icon4 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon4));
    icon5 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon5));
    icon6 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon6));
    icon7 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon7));
    icon8 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon8));
    icon9 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon9));
    icon10 = ((ImageView)root.findViewById(R.id.sidebar_fav_icon10));
	// Every slot reports to the same onClick, which tells slots apart by identity.
	slot10.setOnClickListener(this);
	slot9.setOnClickListener(this);
	slot8.setOnClickListener(this);
	slot7.setOnClickListener(this);
	slot6.setOnClickListener(this);
	slot5.setOnClickListener(this);
	slot4.setOnClickListener(this);
	slot3.setOnClickListener(this);
	slot2.setOnClickListener(this);
    slot1.setOnClickListener(this);
	// Fetched before refreshSlots, whose loadIcon calls read it.
	iconLoader = LauncherAppState.getInstance().getIconCache();
	// After this first fill, addButton is never null, because size + 1 is always between 1 and 10.
	refreshSlots();
  }

  /**
   * The list is kept by reference, so later changes to it appear on the next refresh or tap.
   */
  public final void updateApps(ArrayList paramList, String category)
  {
    // Both fields are set before refreshSlots reads them.
    apps = paramList;
    this.category = category;
    // A null list throws at apps.size() inside refreshSlots, after every slot has already been
    // cleared.
    refreshSlots();
  }

  /**
   * Every slot is first reset to empty and unclickable, so a shorter list does not leave stale
   * icons or taps behind.
   */
  private void refreshSlots()
  {
    // A null drawable clears the slot's icon.
    applyBackground(icon10, null);
    applyBackground(icon9, null);
    applyBackground(icon8, null);
    applyBackground(icon7, null);
    applyBackground(icon6, null);
    applyBackground(icon5, null);
    applyBackground(icon4, null);
    applyBackground(icon3, null);
    applyBackground(icon2, null);
    applyBackground(icon1, null);
    // Made unclickable so a slot freed by a shorter list stops taking taps.
    slot10.setClickable(false);
    slot9.setClickable(false);
    slot8.setClickable(false);
    slot7.setClickable(false);
    slot6.setClickable(false);
    slot5.setClickable(false);
    slot4.setClickable(false);
    slot3.setClickable(false);
    slot2.setClickable(false);
    slot1.setClickable(false);
	// At most nine apps are shown, which keeps slot ten for the add button. Extra entries are
	// ignored.
	int size = apps.size();
    // With 12 entries, size becomes 9: slots 1 to 9 show entries 0 to 8, slot 10 is the add
    // button, and entries 9 to 11 are never shown.
    if (size > 9)
      size = 9;
    // moreRow is shown (VISIBLE) only once the add button moves past the fifth slot, and is GONE
    // otherwise.
    if (size > 4)
      moreRow.setVisibility(View.VISIBLE);
    else
      moreRow.setVisibility(View.GONE);
    // This icon is used when an app icon cannot be loaded or its bitmap was recycled.
    Drawable localDrawable = getResources().getDrawable(R.drawable.ic_launcher);
    // Fills every slot up to the app count, falling through from the highest one
    switch (size)
    {
    // There are no breaks. With size 6, cases 6 down to 1 run and fill slots 6..1 from indices
    // 5..0. An empty list matches no case.
    case 9:
      // Each case enables its slot, loads the icon for index case - 1, and applies it with the
      // same fallback drawable.
      slot9.setClickable(true);
      // Declared in the first case but in scope for all later ones, since a switch body is one
      // block; every path assigns it before use.
      Drawable icon;
	  // Entries must be ResolveInfo or the cast throws. A null entry gets the fallback icon.
	  icon = loadIcon((ResolveInfo) this.apps.get(8));
      // The ic_launcher drawable is the fallback for every slot.
      setIconOrFallback(icon9, icon, localDrawable);
    case 8:
	  slot8.setClickable(true);
	  icon = loadIcon((ResolveInfo)this.apps.get(7));
      setIconOrFallback(icon8, icon, localDrawable);
    case 7:
	  slot7.setClickable(true);
      icon = loadIcon((ResolveInfo)apps.get(6));
      setIconOrFallback(icon7, icon, localDrawable);
    case 6:
	  slot6.setClickable(true);
      icon = loadIcon((ResolveInfo)this.apps.get(5));
      setIconOrFallback(icon6, icon, localDrawable);
    case 5:
	  slot5.setClickable(true);
      icon = loadIcon((ResolveInfo)this.apps.get(4));
      setIconOrFallback(icon5, icon, localDrawable);
    case 4:
	  slot4.setClickable(true);
      icon = loadIcon((ResolveInfo)this.apps.get(3));
      setIconOrFallback(icon4, icon, localDrawable);
    case 3:
	  slot3.setClickable(true);
      icon = loadIcon((ResolveInfo)this.apps.get(2));
      setIconOrFallback(icon3, icon, localDrawable);
    case 2:
	  slot2.setClickable(true);
      icon = loadIcon((ResolveInfo)this.apps.get(1));
      setIconOrFallback(icon2, icon, localDrawable);
    case 1:
      slot1.setClickable(true);
      icon = loadIcon((ResolveInfo)this.apps.get(0));
      setIconOrFallback(icon1, icon, localDrawable);
    }
    // The first free slot becomes the "add app" button
    addButton = null;
	// Each case breaks, so exactly one slot becomes the add button. For example, 3 apps select
	// slot4, 9 apps select slot10, and an empty list selects slot1.
	switch (size + 1)
	{
	// The add icon replaces whatever background the slot had; slot10 never holds an app, because
	// at most nine are filled.
	case 10:
		slot10.setClickable(true);
		icon10.setBackgroundResource(R.drawable.sidebar_add_app);
		// onClick tests this reference before any slot, so this slot only acts as the add button.
		addButton = slot10;
		break;
	case 9:
		slot9.setClickable(true);
		icon9.setBackgroundResource(R.drawable.sidebar_add_app);
		addButton = slot9;
		break;
	case 8:
		slot8.setClickable(true);
		icon8.setBackgroundResource(R.drawable.sidebar_add_app);
		addButton = slot8;
		break;
	case 7:
		slot7.setClickable(true);
		icon7.setBackgroundResource(R.drawable.sidebar_add_app);
		addButton = slot7;
		break;
	case 6:
		slot6.setClickable(true);
		icon6.setBackgroundResource(R.drawable.sidebar_add_app);
		addButton  =slot6;
		break;
    case 5:
      slot5.setClickable(true);
      icon5.setBackgroundResource(R.drawable.sidebar_add_app);
      addButton = slot5;
      break;
	case 4:
      slot4.setClickable(true);
      icon4.setBackgroundResource(R.drawable.sidebar_add_app);
      addButton = slot4;
	  break;
	case 3:
      slot3.setClickable(true);
      icon3.setBackgroundResource(R.drawable.sidebar_add_app);
      addButton = slot3;
	  break;
	case 2:
      slot2.setClickable(true);
      icon2.setBackgroundResource(R.drawable.sidebar_add_app);
      addButton = slot2;
	  break;
	case 1:
      slot1.setClickable(true);
      icon1.setBackgroundResource(R.drawable.sidebar_add_app);
      addButton = slot1;
	  break;
	}
  }

  /**
   * Tries the launcher's icon cache first, then PackageManager. Returns null for a null entry or
   * when both fail, and exceptions from loadIcon are swallowed.
   */
  private Drawable loadIcon(ResolveInfo resolveInfo)
  {
    Drawable localDrawable;
    if (resolveInfo == null)
    {
      localDrawable = null;
    }
    else
    {
      // Looked up again here in case the constructor's lookup returned null.
      if (iconLoader == null)
        iconLoader = LauncherAppState.getInstance().getIconCache();
      // getIcon may return null, and then the package manager is asked instead.
      localDrawable = iconLoader.getIcon(resolveInfo);
      if (localDrawable == null)
      {
        PackageManager localPackageManager = context.getPackageManager();
        try
        {
          // Any exception leaves localDrawable null, and the caller then shows the fallback.
          localDrawable = resolveInfo.loadIcon(localPackageManager);
        }
        catch (Exception localException)
        {
        }
      }
    }
    return localDrawable;
  }

  /**
   * Shows paramDrawable1 unless it is null, is a BitmapDrawable with a recycled bitmap, or setting
   * it throws. In those cases paramDrawable2 is shown. A null view is ignored.
   */
  private static void setIconOrFallback(ImageView paramImageView, Drawable paramDrawable1, Drawable paramDrawable2)
  {
    // Inside the try, an exception from getBitmap, isRecycled or any applyBackground is answered
    // by setting the fallback.
    if (paramImageView != null)
    try
    {
      if (paramDrawable1 != null)
      {
        if ((paramDrawable1 instanceof BitmapDrawable))
        {
          BitmapDrawable localBitmapDrawable = (BitmapDrawable)paramDrawable1;
          // A recycled bitmap fails when drawn, so it is checked before being set.
          if (!localBitmapDrawable.getBitmap().isRecycled())
            applyBackground(paramImageView, paramDrawable1);
          else
            applyBackground(paramImageView, paramDrawable2);
        }
        else
        {
          applyBackground(paramImageView, paramDrawable1);
        }
      }
      else
        applyBackground(paramImageView, paramDrawable2);
      return;
    }
    catch (Exception localException)
    {
      applyBackground(paramImageView, paramDrawable2);
    }
  }

  /**
   * setBackground exists only from API 16, so older versions use setBackgroundDrawable. A null
   * drawable clears the background.
   */
  private static void applyBackground(ImageView paramImageView, Drawable paramDrawable)
  {
    // setBackgroundDrawable is deprecated from API 16 but still works.
    if (paramImageView != null)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        paramImageView.setBackground(paramDrawable);
      else
        paramImageView.setBackgroundDrawable(paramDrawable);
  }

  @Override
  public final void onClick(View paramView)
  {
    // addButton is one of the slot views. Testing it first, with the else, keeps a tap on it from
    // also being handled as an app launch.
    if (paramView == addButton)
    {
		// context must be an Activity or the cast throws. The result returns to that Activity with
		// request code 51.
		ChoseAppsActivity.startForResult((Activity)context, AppUtils.parseKeys(category), context.getString(R.string.choose_favorites_title), 51);
		// Logged only after the start call returns; if startForResult throws, nothing is logged
		// and the exception goes back to the click dispatch.
		EventLogger.logEvent("Sidebar", "addApp_Fav", "label");
    }
    else
    {
		// Slot n launches apps.get(n-1). Launch failures, including an index past the list, are
		// swallowed and the event is still logged. Slot ten has no branch because it is only ever
		// the add button.
		if (paramView == slot1)
		{
		  try
		  {
		    // The cast and the activityInfo reads sit inside the try, so a null or wrong-typed
		    // entry only skips the launch.
		    AppUtils.launchApp(context, ((ResolveInfo)apps.get(0)).activityInfo.packageName, ((ResolveInfo)apps.get(0)).activityInfo.name);
		  }
		  catch (Exception e)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite1 + Fav", "label");
		}
		// Plain ifs, not else-if: each slot is a distinct view, so at most one branch matches a
		// tap.
		if (paramView == slot2)
		{
		  try
		  {
		    AppUtils.launchApp(context, ((ResolveInfo)apps.get(1)).activityInfo.packageName, ((ResolveInfo)apps.get(1)).activityInfo.name);
		  }
		  catch (Exception localException2)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite2 + Fav", "label");
		}
		if (paramView == slot3)
		{
		  try
		  {
		    AppUtils.launchApp(context, ((ResolveInfo)apps.get(2)).activityInfo.packageName, ((ResolveInfo)apps.get(2)).activityInfo.name);
		  }
		  catch (Exception localException3)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite3 + Fav", "label");
		}
		if (paramView == slot4)
		{
		  try
		  {
			AppUtils.launchApp(context, ((ResolveInfo)apps.get(3)).activityInfo.packageName, ((ResolveInfo)apps.get(3)).activityInfo.name);
		  }
		  catch (Exception localException4)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite4 + Fav", "label");
		}
		if (paramView == slot5)
		{
		  try
		  {
			AppUtils.launchApp(context, ((ResolveInfo)apps.get(4)).activityInfo.packageName, ((ResolveInfo)apps.get(4)).activityInfo.name);
		  }
		  catch (Exception localException5)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite5 + Fav", "label");
		}
		if (paramView == slot6)
		{
		  try
		  {
			AppUtils.launchApp(context, ((ResolveInfo)apps.get(5)).activityInfo.packageName, ((ResolveInfo)apps.get(5)).activityInfo.name);
		  }
		  catch (Exception localException6)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite6 + Fav", "label");
		}
		if (paramView == slot7)
		{
		  try
		  {
			AppUtils.launchApp(context, ((ResolveInfo)apps.get(6)).activityInfo.packageName, ((ResolveInfo)apps.get(6)).activityInfo.name);
		  }
		  catch (Exception localException7)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite7 + Fav", "label");
		}
		if (paramView == slot8)
		{
		  try
		  {
			AppUtils.launchApp(context, ((ResolveInfo)apps.get(7)).activityInfo.packageName, ((ResolveInfo)apps.get(7)).activityInfo.name);
		  }
		  catch (Exception localException8)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite8 + Fav", "label");
		}
		// Slot 9 maps to index 8, the last index refreshSlots can fill.
		if (paramView == slot9)
		{
		  try
		  {
			AppUtils.launchApp(context, ((ResolveInfo)apps.get(8)).activityInfo.packageName, ((ResolveInfo)apps.get(8)).activityInfo.name);
		  }
		  catch (Exception localException9)
		  {
		  }
		  EventLogger.logEvent("Sidebar", "Favorite9 + Fav", "label");
		}
    }
  }
}
