/*
 * Stand-in for the task library's task (shrunk name "e"): one already finished, with its result or
 * the exception it failed with.
 */
package com.google.android.gms.d;

import android.os.Handler;
import android.os.Looper;

public class e<T> {

    private final T result;
    private final Exception exception;

    public e(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Runs the listener on the main thread, after the caller has returned. */
    public void a(final a<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(e.this);
            }
        });
    }

    /** Whether the task succeeded. */
    public boolean b() {
        return exception == null;
    }

    public T c() {
        return result;
    }

    public Exception d() {
        return exception;
    }
}
