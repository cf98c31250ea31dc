package com.google.android.gms.tasks;

/** Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Play services are not served here): completes the Task it gives out. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> mTask = new Task<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    public void setResult(TResult result) {
        mTask.complete(result, null);
    }

    public void setException(Exception e) {
        mTask.complete(null, e);
    }
}
