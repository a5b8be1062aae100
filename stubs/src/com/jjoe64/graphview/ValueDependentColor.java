/*
 * Replaces the graph library's value-dependent colour callback.
 */
package com.jjoe64.graphview;

public interface ValueDependentColor<T> {

    /** the colour to draw this data point with */
    int get(T data);
}
