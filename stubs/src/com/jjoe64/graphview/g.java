/*
 * Replaces the graph library's value-dependent colour callback (shrunk name "g").
 */
package com.jjoe64.graphview;

public interface g<T> {

    /** the colour to draw this data point with */
    int a(T data);
}
