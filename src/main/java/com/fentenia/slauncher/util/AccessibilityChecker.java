/*
 * Answers questions about the device environment: an effective display density that moves up one
 * bucket on tablet-sized screens, whether a view is hardware accelerated, and whether a given
 * accessibility service or one specific notification listener is enabled in secure settings. The
 * notification check reads the notification listener list on newer releases. On releases before
 * JELLY_BEAN_MR2 it falls back to the accessibility-service check with a different component name.
 */
package com.fentenia.slauncher.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Transformation;

public final class AccessibilityChecker {
	private static Transformation transformation = new Transformation();
	private static Matrix matrix = new Matrix();

	/**
	 * Returns densityDpi unchanged when the shorter screen side is under 600 dp. Otherwise it
	 * returns a denser bucket, so tablet-sized screens get higher-resolution resources.
	 */
	public static int getEffectiveDensityDpi(Context context) {
		final int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		final Resources res = context.getResources();

		// Takes the shorter of width and height in pixels so the result does not depend on
		// orientation. For example, 1200x1920 px at density 1.5 gives 1200 / 1.5 = 800 dp, which
		// counts as a tablet.
		int smallestScreenWidthPx = res.getDisplayMetrics().widthPixels < res.getDisplayMetrics().heightPixels ?
				res.getDisplayMetrics().widthPixels : res.getDisplayMetrics().heightPixels;
		// Convert the pixels to dps, based on density scale
		final int smallestScreenWidth = (int) (smallestScreenWidthPx / res.getDisplayMetrics().density);
		final boolean isTablet = smallestScreenWidth >= 600;

		if (isTablet) {
			switch (densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					return DisplayMetrics.DENSITY_MEDIUM;
				case DisplayMetrics.DENSITY_MEDIUM:
					return DisplayMetrics.DENSITY_HIGH;
				// TV density lies between medium and high, yet it maps to XHIGH, the same as HIGH.
				case DisplayMetrics.DENSITY_TV:
					return DisplayMetrics.DENSITY_XHIGH;
				case DisplayMetrics.DENSITY_HIGH:
					return DisplayMetrics.DENSITY_XHIGH;
				case DisplayMetrics.DENSITY_XHIGH:
					return DisplayMetrics.DENSITY_XXHIGH;
				case DisplayMetrics.DENSITY_XXHIGH:
					return DisplayMetrics.DENSITY_XXXHIGH;
				default:
					// Any other density is scaled by 1.5 and rounded. For example, XXXHIGH 640
					// gives 640 * 1.5 + 0.5 = 960.5, truncated to 960.
					return (int) (densityDpi * 1.5f + 0.5f);
			}
		}

		return densityDpi;
	}

	public static boolean isViewHardwareAccelerated(View view) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				? view.isHardwareAccelerated()
				: false;
	}

	/**
	 * Returns true only when accessibility is switched on globally and the colon-separated
	 * ENABLED_ACCESSIBILITY_SERVICES list holds an entry equal to taskService, ignoring case.
	 */
	public static boolean isAccessibilityServiceEnabled(Context context, final String taskService) {
		int accessibilityEnabled = 0;

		// A missing ACCESSIBILITY_ENABLED setting leaves the flag at 0, so the method returns
		// false.
		try {
			accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
				Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
		}

		final TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(':');

		if (accessibilityEnabled == 1) {
			final String settingValue = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

			if (settingValue != null) {
				stringColonSplitter.setString(settingValue);

				while (stringColonSplitter.hasNext()) {
					final String accessibilityService = stringColonSplitter.next();

					// Each entry is compared whole, so taskService must be the full package/class
					// name and not a prefix of it.
					if (accessibilityService.equalsIgnoreCase(taskService)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	// check if notification access is enabled
	public static boolean isNotificationListenerEnabled(Context context) {
		boolean enabled;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			String notificationEnabled = Settings.Secure.getString(
				context.getContentResolver(),
				"enabled_notification_listeners");

			// This is a substring test, so the component may appear anywhere in the list. A null
			// or empty setting counts as disabled.
			enabled = !TextUtils.isEmpty(notificationEnabled)
					&& notificationEnabled.contains("com.kk.notifier/com.kk.notifier.extension.UnreadNotificationListenerService");
		} else { // older versions check the accessibility service instead
			enabled = isAccessibilityServiceEnabled(context, "com.kk.notifier/com.kk.notifier.extension.UnreadNotificationListenerAcc");
		}

		return enabled;
	}
}
