/*
 * Builds a dialog from a layout with an icon and a cancel button. It shows the dialog only while a
 * caller-shared flag is false, and a timer closes it after five seconds. A second helper checks
 * the system shared library names for known vendor prefixes and, on a match, applies a vendor
 * system-UI flag read from View by reflection.
 */
package com.fentenia.slauncher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentenia.slauncher.R;

import java.lang.reflect.Field;

public final class UiUtils {

	/**
	 * Shows the dialog and closes it again after five seconds.
	 */
	public static void showDialog(final Context context, final boolean[] setFixSize) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.tools_dialog_alert);
		builder.setTitle(R.string.et_particalscreen_title);

		final LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ViewGroup viewLayout = (ViewGroup) inflater.inflate(
			R.layout.et_particalscreen_layout, null);
		final ImageView iconView = (ImageView) viewLayout.findViewById(R.id.fixsize_icon);
		// The button listener does nothing; pressing the button closes the dialog, which runs the
		// dismiss listener.
		builder.setNegativeButton(R.string.et_particalscreen_cancel_button,
			new NoOpClickListener());

		builder.setView(viewLayout);
		final AlertDialog dialog = builder.create();
		// The long-click listener needs the created dialog, so it is attached after create.
		iconView.setOnLongClickListener(new SettingLongClickListener(context, dialog));
		// ClearShownFlagListener receives the same array that the caller passed, so it shares the
		// shown flag.
		dialog.setOnDismissListener(new ClearShownFlagListener(setFixSize));

		// setFixSize is a one-element array that serves as a mutable flag shared with the caller.
		// When it is already true, the dialog is not shown.
		if (!setFixSize[0]) {
			DialogUtils.showDialog(context, dialog);
			setFixSize[0] = true;
		}

		// The timer starts whether or not the dialog was shown.
		final DismissCountdownTimer timer = new DismissCountdownTimer(dialog);

		timer.start();
	}

	/**
	 * Returns the flag value applied, or -1 if no library matched, the field is missing or not an
	 * int, or reflection failed.
	 */
	public static int setTransparentSystemUi(View appView) {
		int rv = -1;

		try {
			final PackageManager pm = appView.getContext().getPackageManager();
			final String[] sysLibNames = pm.getSystemSharedLibraryNames();
			String transparentSysUiField = null;

			// The first matching library decides the field name; later libraries are not checked.
			for (int i = 0; i < sysLibNames.length; i++) {
				String lib = sysLibNames[i];

				if ("touchwiz".equals(lib)) {
					transparentSysUiField = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
				} else if (lib.startsWith("com.helpdeskonyericsson.navigationbar")) {
					transparentSysUiField = "SYSTEM_UI_FLAG_TRANSPARENT";
				} else if (lib.startsWith("com.htc.")) {
					transparentSysUiField = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
				}

				if (transparentSysUiField != null) {
					break;
				}
			}

			if (transparentSysUiField != null) {
				// On builds without this field, NoSuchFieldException is caught and -1 is returned.
				final Field f = View.class.getDeclaredField(transparentSysUiField);

				if (f.getType() == int.class) {
					// The field is static, so it is read with a null target. Its value is both
					// applied and returned.
					appView.setSystemUiVisibility(rv = f.getInt(null));
				}
			}
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		} catch (Exception e) {
		}

		return rv;
	}
}
