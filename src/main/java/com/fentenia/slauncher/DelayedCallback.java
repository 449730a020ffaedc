/*
 * A task a drag leaves behind, which the workspace runs later.
 */
package com.fentenia.slauncher;

/**
 * Work that a drag hands to the workspace's alarm: it runs once the finger has rested long enough.
 */
interface DelayedCallback {
    void execute();
}
