/*
 * One callback type serves both steps, and each is handed the task and its request.
 */
package com.fentenia.slauncher;

/**
 * One step of a drawer loader task: the work in the background or the follow-up on the main thread.
 */
interface LoadTaskCallback {
    void run(ItemLoaderTask task, TaskRequest request);
}
