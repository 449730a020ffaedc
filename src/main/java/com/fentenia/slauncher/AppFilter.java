/*
 * One flag, read through isEnabled(); the implementing class decides its value.
 */
package com.fentenia.slauncher;

/**
 * Lets the all-apps list ignore additions while it is not enabled.
 */
public interface AppFilter {
    boolean isEnabled();
}
