/*
 * Runs one TaskRequest per execution. Its work step runs on the background thread and its postWork
 * step on the main thread, and each step receives this task, whose type, priority and callback it
 * can read.
 */
package com.fentenia.slauncher;

import android.os.AsyncTask;
import android.os.Process;

final class ItemLoaderTask extends AsyncTask {
    int type;
    int priority;
    TaskCallbacks callback;

    protected final Object doInBackground(Object[] params) {
        TaskRequest[] requests = (TaskRequest[]) params;
        // Any number of requests other than one skips the work and returns null.
        if (requests.length != 1) {
            return null;
        } else {
            requests[0].work.run(this, requests[0]);
            return requests[0];
        }
    }

    protected final void onPostExecute(Object obj) {
        TaskRequest request = (TaskRequest) obj;
        request.postWork.run(this, request);
    }

    ItemLoaderTask(int type, TaskCallbacks callback) {
        this.type = type;
        priority = 0;
        this.callback = callback;
    }

    final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Process.setThreadPriority applies to the calling thread, so the priority takes effect only
     * for the thread that calls this.
     */
    final void applyPriority() {
        Process.setThreadPriority(priority);
    }
}
