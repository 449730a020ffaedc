/*
 * Returns a referrer-tagged target for two specific package names. The first of them also logs an
 * event, and logging errors are ignored. A null name or any other package gives null.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.util.EventLogger;

public final class ReferrerUtil {

	/**
	 * 为UC浏览器的包名添加referrer参数
	 */
	public static String getReferrerUrl(String pkgName) {
		if (pkgName != null) {
			if (pkgName.equals("com.uc.browser.en")) {
				try {
					EventLogger.logEvent("AppInstall_AD", "gotoPlayStore_UC", "label");
				} catch (Exception e) {
					// do Nothing
				}
				return "com.uc.browser.en&referrer=utm_source%3Djdoe%2540example";
			}
			if (pkgName.equals("com.UCMobile.intl")) {
				return "com.UCMobile.intl&referrer=utm_source%3Djdoe%2540example";
			}
		}
		return null;
	}
}
