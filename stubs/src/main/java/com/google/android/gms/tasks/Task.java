package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for com.google.android.gms.tasks.Task (Play services are not served here): the result
 * or the failure of a call that completes later. Its listeners run on the main thread once it has
 * completed.
 */
public class Task<TResult> {
    /**
     * Play services' Task also has isComplete, isSuccessful, getException and success or failure
     * listeners; this stub has none of them.
     */
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;
    private final ArrayList<Runnable> mListeners = new ArrayList<>();

    Task() {
    }

    public TResult getResult() {
        if (!mComplete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (mException != null) {
            throw new RuntimeException(mException);
        }
        return mResult;
    }

    /** As getResult, but a failure of the given type is thrown as it is. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        }
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        final Task<TResult> task = this;
        mListeners.add(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
        if (mComplete) {
            flush();
        }
        return this;
    }

    void complete(TResult result, Exception exception) {
        if (mComplete) {
            throw new IllegalStateException("Task is already complete");
        }
        mComplete = true;
        mResult = result;
        mException = exception;
        flush();
    }

    private void flush() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        for (Runnable listener : mListeners) {
            mainThread.post(listener);
        }
        mListeners.clear();
    }
}
