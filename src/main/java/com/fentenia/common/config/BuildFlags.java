package com.fentenia.common.config;

/**
 * Features switched on or off for this build.
 */
public final class BuildFlags {
    /** The popup after an app is installed. */
    public static final boolean notifyEnabled = true;
    /** The persistent service may run in the foreground. */
    public static final boolean foregroundEnabled = true;
}
