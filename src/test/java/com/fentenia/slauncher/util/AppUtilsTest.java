/*
 * Checks that AppUtils.hasKey answers by whether a package of the given name is installed: false
 * before Robolectric's package manager holds it and true after. The second argument is the same in
 * both calls, so only the package's presence changes.
 */
package com.fentenia.slauncher.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void keyCheckAnswersByTheInstalledKeyPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AppUtils.hasKey(context, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.PREMIUN_KEY"));
        PackageInfo key = new PackageInfo();
        key.packageName = "com.fentenia.slauncher.prokey";
        // Only the package name is set on the PackageInfo, yet that is enough for the check to
        // answer true.
        shadowOf(context.getPackageManager()).installPackage(key);
        assertTrue(AppUtils.hasKey(context, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.PREMIUN_KEY"));
    }
}
