/*
 * Formats the app version, device model, SDK level and the default locale's country and language
 * into a plain-text block.
 */
package com.fentenia.slauncher.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Builds a block of app and device information.
 */
public final class DeviceInfo {

    public static String buildSystemInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        // Five leading newlines keep the block apart from any text placed before it.
        sb.append("\n\n\n\n\n");
        sb.append("--- System Info ---\n");
        sb.append("App version:").append(AppUtils.getVersionName(context)).append("\n");
        sb.append("Phone Model:").append(Build.MODEL).append("\n");
        // SDK_INT is the API level number, for example 19, and not the release name.
        sb.append("Android version:").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("Country:").append(Locale.getDefault().getCountry()).append("\n");
        sb.append("Language:").append(Locale.getDefault().getLanguage()).append("\n");
        sb.append("---");
        return sb.toString();
    }
}
