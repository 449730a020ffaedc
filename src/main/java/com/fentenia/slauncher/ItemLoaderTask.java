package com.fentenia.slauncher;

import android.os.AsyncTask;
import android.os.Process;

final class ItemLoaderTask extends AsyncTask {
    int type;
    int priority;
    TaskCallbacks callback;

    /**
     * Exactly one request is expected. work runs on the background thread, and postWork later gets
     * the same request on the main thread.
     */
    protected final Object doInBackground(Object aobj[]) {
        TaskRequest taskrequest[] = (TaskRequest[]) aobj;
        if (taskrequest.length != 1) {
            return null;
        } else {
            taskrequest[0].work.run(this, taskrequest[0]);
            return taskrequest[0];
        }
    }

    protected final void onPostExecute(Object obj) {
        TaskRequest taskrequest = (TaskRequest) obj;
        taskrequest.postWork.run(this, taskrequest);
    }

    ItemLoaderTask(int i, TaskCallbacks taskcallbacks) {
        type = i;
        priority = 0;
        callback = taskcallbacks;
    }

    final void setPriority(int i) {
        priority = i;
    }

    /**
     * Process.setThreadPriority changes the calling thread, so this must be called from the worker
     * thread itself.
     */
    final void applyPriority() {
        Process.setThreadPriority(priority);
    }
}
