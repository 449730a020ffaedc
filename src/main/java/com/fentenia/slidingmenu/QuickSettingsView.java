/*
 * Quick-settings panel with Wi-Fi, mobile-data, ringer, brightness and airplane-mode controls. The
 * constructor inflates the layout, reads each current state through AppUtils, wires clicks, and
 * registers receivers for ringer, airplane and connectivity changes plus one brightness observer;
 * those helpers call back into the package-visible toggles, ringerIndex and setBrightness. Ringer
 * and brightness cycle through fixed index tables, where an index picks the icon and, on click,
 * the system setting. unregisterReceivers must run before the view is dropped.
 */
package com.fentenia.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.Slog;

public final class QuickSettingsView extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * Package-visible so the receivers and BrightnessObserver can query system state; brightness
	 * code casts it to Activity unless AppUtils.shouldSkipWindowBrightness returns true.
	 */
	Context context;
	private View root;
	/**
	 * wifiToggle, mobileDataToggle and airplaneToggle are package-visible because
	 * ConnectivityReceiver and AirplaneModeReceiver set their selected state directly.
	 */
	LinearLayout wifiToggle;
	LinearLayout mobileDataToggle;
	private LinearLayout ringerButton;
	private LinearLayout brightnessButton;
	LinearLayout airplaneToggle;
	private ImageView ringerIcon;
	private ImageView brightnessIcon;
	private TextView wifiLabel;
	private TextView mobileDataLabel;
	private TextView ringerLabel;
	private TextView brightnessLabel;
	private TextView airplaneLabel;

	public QuickSettingsView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.root = inflater.inflate(R.layout.settings_container_view, this);

		this.wifiToggle = (LinearLayout) this.root.findViewById(R.id.toggleWifi);
		this.mobileDataToggle = ((LinearLayout) this.root
				.findViewById(R.id.toggleMobileData));

		this.ringerButton = ((LinearLayout) this.root
				.findViewById(R.id.buttonRinger));
		this.brightnessButton = ((LinearLayout) this.root
				.findViewById(R.id.buttonBrightness));
		this.airplaneToggle = ((LinearLayout) this.root
				.findViewById(R.id.toggleAirplaneMode));
		this.ringerIcon = ((ImageView) this.root.findViewById(R.id.ringerIcon));
		this.brightnessIcon = ((ImageView) this.root
				.findViewById(R.id.brighnessIcon));
		this.wifiLabel = ((TextView) this.root.findViewById(R.id.toggleWifiText));
		this.mobileDataLabel = ((TextView) this.root
				.findViewById(R.id.toggleMobileDataText));
		this.ringerLabel = ((TextView) this.root
				.findViewById(R.id.ringerLabel));
		this.brightnessLabel = ((TextView) this.root
				.findViewById(R.id.brightnessLabel));
		this.airplaneLabel = ((TextView) this.root
				.findViewById(R.id.toggleAirplaneModeText));

		Typeface tf = FontHelper.getTypeface(this.context);
		if (tf != null) {
			int fontStyle = FontHelper.getTypefaceStyle(this.context);
			this.wifiLabel.setTypeface(tf, fontStyle);
			this.mobileDataLabel.setTypeface(tf, fontStyle);
			this.ringerLabel.setTypeface(tf, fontStyle);
			this.brightnessLabel.setTypeface(tf, fontStyle);
			this.airplaneLabel.setTypeface(tf, fontStyle);
		}

		// Each initial read has its own try, so a failing query leaves only that control in its
		// default look instead of aborting construction.
		try {
			this.mobileDataToggle.setSelected(AppUtils
					.isMobileDataEnabled(this.context));// toggling mobile data

		} catch (Exception localException1) {
		}

		try {
			this.wifiToggle.setSelected(AppUtils
					.isWifiEnabled(this.context));// toggling wifi

		} catch (Exception localException2) {
		}

		try {// setting ringer
			// ringerIndex is stored before drawing so later clicks cycle on from the real mode;
			// false keeps setRingerMode from writing the mode back.
			this.ringerIndex = AppUtils
					.getRingerIndex(this.context);
			setRingerMode(this.ringerIndex, false);
		} catch (Exception localException3) {
		}

		try {
			setBrightness(AppUtils
					.getBrightness(this.context));
			this.brightnessLabel.setSelected(true);// brightness

		} catch (Exception localException5) {
		}

		try {
			this.airplaneToggle.setSelected(AppUtils
					.isAirplaneModeOn(this.context));// toggling airplane mode

		} catch (Exception localException6) {
		}

		this.wifiToggle.setOnClickListener(this);
		this.ringerButton.setOnClickListener(this);
		this.brightnessButton.setOnClickListener(this);
		this.airplaneToggle.setOnClickListener(this);
		this.mobileDataToggle.setOnClickListener(this);
		// Only Wi-Fi gets a long-click, which opens its system settings page.
		this.wifiToggle.setOnLongClickListener(this);

		// The receiver and observer fields below have initializers, which Java runs before this
		// constructor body, so they are non-null here.
		this.context.registerReceiver(this.ringerReceiver, new IntentFilter(
				"android.media.RINGER_MODE_CHANGED"));
		this.context.registerReceiver(this.airplaneReceiver, new IntentFilter(
				"android.intent.action.AIRPLANE_MODE"));
		// The same observer watches both brightness level and brightness mode, so switching to or
		// from automatic also refreshes the icon.
		this.context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor("screen_brightness"), true,
				this.brightnessObserver);
		this.context
				.getContentResolver()
				.registerContentObserver(
						Settings.System.getUriFor("screen_brightness_mode"),
						true, this.brightnessObserver);
		this.context.registerReceiver(this.connectivityReceiver,
				new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	public final void unregisterReceivers() {
		if (this.ringerReceiver != null)
			this.context.unregisterReceiver(this.ringerReceiver);
		if (this.airplaneReceiver != null)
			this.context.unregisterReceiver(this.airplaneReceiver);
		if (this.brightnessObserver != null) {
			this.context.getContentResolver().unregisterContentObserver(
					this.brightnessObserver);
			this.brightnessObserver = null;
		}
		if (this.connectivityReceiver != null)
			this.context.unregisterReceiver(this.connectivityReceiver);
	}

	@Override
	public final void onClick(View v) {
		if (v == this.airplaneToggle) {
			// Below API 17 the mode is written directly and the toggle flipped; from 17 on, the
			// settings screen opens instead and AirplaneModeReceiver updates the toggle later.
			if (android.os.Build.VERSION.SDK_INT < 17) {
				boolean wasOn = this.airplaneToggle.isSelected();
				AppUtils.setAirplaneMode(this.context, !wasOn);
				this.airplaneToggle.setSelected(!wasOn);
			} else {
				AppUtils.openAirplaneModeSettings(this.context);
			}
		}
		if (v == this.wifiToggle) {
			try {
				boolean wasOn = this.wifiToggle.isSelected();
				AppUtils.setWifiEnabled(
						this.context, !wasOn);
				this.wifiToggle.setSelected(!wasOn);
			} catch (Exception e) {
			}
		}

		if (v == this.ringerButton) {
			// Cycles 0, 1, 2, 0: at the last index (2) it resets to -1 so the increment yields 0.
			if (this.ringerIndex >= this.ringerIcons.length - 1)
				this.ringerIndex = -1;
			this.ringerIndex++;
			setRingerMode(this.ringerIndex, true);
		}

		if (v == this.brightnessButton) {
			// Cycles 0, 1, 2, 3, 0 through low, medium, high and auto; true makes applyBrightness
			// write the new level to the system.
			if (this.brightnessIndex >= this.brightnessIcons.length - 1)
				this.brightnessIndex = -1;
			this.brightnessIndex++;
			applyBrightness(this.brightnessIndex, true);
		}

		if (v == this.mobileDataToggle) {
			TelephonyManager telephonyManager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Toggling is skipped when the operator name is null or empty, so with no network
			// operator a click does nothing.
			String operatorName = telephonyManager.getNetworkOperatorName();
			if ((operatorName != null) && (operatorName.length() != 0)) {
				boolean wasOn = this.mobileDataToggle.isSelected();
				AppUtils.setMobileDataEnabled(
						this.context, !wasOn);
				this.mobileDataToggle.setSelected(!wasOn);
			}
		}
	}

	/**
	 * Mirrors a 0-255 level onto this window unless AppUtils says to skip, then maps it to a
	 * brightness index for the icon without writing anything back to the system.
	 */
	final void setBrightness(int brightness) {
		Slog.log("brightness", "brightness2_1: " + brightness);
		Context localContext = this.context;
		if (!AppUtils.shouldSkipWindowBrightness()) {
			Window localWindow = ((Activity) localContext).getWindow();
			WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
			// Window brightness is a 0-1 fraction: 128 becomes 128 / 255 ≈ 0.50; a negative input
			// gives a negative fraction, which the window treats as no override.
			localLayoutParams.screenBrightness = (brightness / 255.0F);
			Slog.log("brightness", "brightness2_2: "
					+ localLayoutParams.screenBrightness);
			localWindow.setAttributes(localLayoutParams);
		}
		// Below 0 gives auto (3), up to 96 low (0), up to 160 medium (1), above 160 high (2); for
		// example 128 gives 1, the medium icon.
		if (brightness < 0)
			this.brightnessIndex = 3;
		else if (brightness <= 96)
			this.brightnessIndex = 0;
		else if (brightness <= 160)
			this.brightnessIndex = 1;
		else if (brightness > 160)
			this.brightnessIndex = 2;
		Slog.log("brightness", "brightness2_3: " + this.brightnessIndex);

		applyBrightness(this.brightnessIndex, false);
	}

	/**
	 * Always sets the icon for index, which must be 0-3; only when toChange is true does it also
	 * push brightnessValues[index] to this window and the system.
	 */
	private void applyBrightness(int index, boolean toChange) {
		Slog.log("brightness", "brightness3_1: " + index + "brightness3_2: "
				+ toChange);
		this.brightnessIcon.setImageResource(this.brightnessIcons[index]);
		if (toChange) {
			Slog.log("brightness", "brightness3_2");
			int brightness = this.brightnessValues[index];
			Context localContext = this.context;
			Slog.log("brightness", "brightness4_1: " + brightness);
			// -1 is the auto entry: it skips the window override and calls setSystemBrightness
			// with true, while a fixed level such as 192 sets the window to about 0.75 and passes
			// false.
			if (brightness != -1) {

				if (!AppUtils.shouldSkipWindowBrightness()) {
					WindowManager.LayoutParams layoutParams = ((Activity) localContext)
							.getWindow().getAttributes();
					layoutParams.screenBrightness = ((float) (brightness / 255.0));
					((Activity) localContext).getWindow().setAttributes(
							layoutParams);
				}

				try {
					Slog.log("brightness", "brightness4_2");
					AppUtils.setSystemBrightness(
							this.context.getContentResolver(), brightness,
							false);
				} catch (Exception localException1) {
				}// brightness-mode-auto to manual
			} else {
				try {
					Slog.log("brightness", "brightness4_4");
					AppUtils.setSystemBrightness(
							this.context.getContentResolver(), brightness, true);
				} catch (Exception localException2) {
				}// brightness-mode-manual to auto
			}
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		if (v == this.wifiToggle) {
			AppUtils.openWifiSettings(this.context);
		}
		return true;
	}

	/**
	 * Draws the icon and label for index 0-2, selecting the label for every index except 0; a
	 * negative index does nothing. The mode, converted by AppUtils.ringerModeFromIndex, is written
	 * only when toChange is true.
	 */
	final void setRingerMode(int index, boolean toChange) {
		if (index >= 0) {
			this.ringerIcon.setImageResource(this.ringerIcons[index]);
			this.ringerLabel.setText(this.ringerLabels[index]);
			if (index == 0)
				this.ringerLabel.setSelected(false);
			else
				this.ringerLabel.setSelected(true);
			if (toChange) {
				int mode = AppUtils.ringerModeFromIndex(index);
				AppUtils.setRingerMode(this.context,mode);
			}
			return;
		}
	}

	// ringer mode icons and labels
	private int[] ringerIcons = { R.drawable.ic_qs_ring_off,
			R.drawable.ic_qs_ring_on, R.drawable.ic_qs_ring_vibrate };
	private int[] ringerLabels = { R.string.quick_settings_ringer_mode_0,
			R.string.quick_settings_ringer_mode_1,
			R.string.quick_settings_ringer_mode_2 };
	int ringerIndex = 0;
	private BroadcastReceiver ringerReceiver = new RingerReceiver(this);

	// airplane mode broadcast receiver
	private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);

	// brightness icons and values
	private int[] brightnessIcons = { R.drawable.ic_qs_brightness_low,
			R.drawable.ic_qs_brightness_medium,
			R.drawable.ic_qs_brightness_high, R.drawable.ic_qs_brightness_auto };
	/**
	 * Parallel to brightnessIcons: 64, 128 and 192 are levels on the 0-255 scale, and -1 marks the
	 * auto entry.
	 */
	private int[] brightnessValues = { 64, 128, 192, -1 };
	/**
	 * Set by setBrightness from the level read and advanced by clicks; it always stays within 0-3.
	 */
	int brightnessIndex = 0;
	private ContentObserver brightnessObserver = new BrightnessObserver(this,
			new Handler());

	// connectivity receiver
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);
}
