/*
 * Maps a stored layout option name to its localized summary string.
 */
package com.fentenia.slauncher.util;

import android.content.Context;
import android.text.TextUtils;

import com.fentenia.slauncher.R;

public final class SummaryFormatter {
	public static String getLayoutLabel(Context context, String layout) {
		String rv;

		if (TextUtils.equals(layout, "Vertical")) {
			rv = context.getString(R.string.et_option_layout_summary_vertical);
		} else if (TextUtils.equals(layout, "Vertical with category")) {
			rv = context.getString(R.string.et_option_layout_summary_vertical_with_category);
		} else {
			// Null or any value other than the two vertical names, for example "Horizontal", gets
			// the horizontal summary.
			rv = context.getString(R.string.et_option_layout_summary_horizontal);
		}

		return rv;
	}
}
