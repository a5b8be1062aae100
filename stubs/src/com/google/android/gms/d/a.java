/*
 * Stand-in for the task library's completion listener (shrunk name "a").
 */
package com.google.android.gms.d;

public interface a<T> {
    void a(e<T> task);
}
