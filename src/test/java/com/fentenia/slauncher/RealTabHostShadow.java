/*
 * Two Robolectric shadows, one for TabHost and one for TabHost.TabSpec. Neither declares any
 * methods of its own, so calls run the framework classes' own code.
 */
package com.fentenia.slauncher;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost (and its TabSpec) run under Robolectric, in place of Robolectric's stand-in for it, which
 * only finds the tab bar once the activity's content is set.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
