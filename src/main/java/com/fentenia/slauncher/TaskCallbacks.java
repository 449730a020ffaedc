/*
 * Its single constant, LoadApps, is the only kind of load defined.
 */
package com.fentenia.slauncher;

/**
 * What a drawer loader task loads.
 */
enum TaskCallbacks {
    LoadApps
}
