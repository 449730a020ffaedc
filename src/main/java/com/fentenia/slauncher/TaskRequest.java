/*
 * Pairs the two LoadTaskCallback steps with the app list; of the three, only apps can be replaced
 * after construction.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

/**
 * A drawer load: the work, its follow-up, and the apps it works on.
 */
final class TaskRequest {
    final LoadTaskCallback work;
    final LoadTaskCallback postWork;
    ArrayList apps;

    TaskRequest(LoadTaskCallback work, LoadTaskCallback postWork, ArrayList apps) {
        this.work = work;
        this.postWork = postWork;
        this.apps = apps;
    }
}
