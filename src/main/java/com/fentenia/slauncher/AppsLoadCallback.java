/*
 * Completion hook for a loader task: it removes the finished task from the paged view's running
 * list and reports the request to the view unless the task was cancelled.
 */
package com.fentenia.slauncher;

final class AppsLoadCallback implements LoadTaskCallback {
    final AppsCustomizePagedView pagedView;

    AppsLoadCallback(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public final void run(ItemLoaderTask task, TaskRequest request) {
        // The task leaves the running list even when it was cancelled, so a cancelled task never
        // stays registered.
        this.pagedView.runningTasks.remove(task);
        if (!task.isCancelled())
            this.pagedView.onTaskFinished(request);
    }
}
