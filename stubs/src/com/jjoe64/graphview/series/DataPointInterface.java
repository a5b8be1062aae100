/*
 * Replaces the graph library's data point interface.
 */
package com.jjoe64.graphview.series;

public interface DataPointInterface {

    /** x value */
    double getX();

    /** y value */
    double getY();
}
