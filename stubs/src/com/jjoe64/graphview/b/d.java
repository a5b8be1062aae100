/*
 * Replaces the graph library's data point interface (shrunk name "b.d").
 */
package com.jjoe64.graphview.b;

public interface d {

    /** x value */
    double a();

    /** y value */
    double b();
}
