/*
 * Replaces the graph library's label formatter interface (shrunk name "c").
 */
package com.jjoe64.graphview;

public interface c {

    /** the label text for a value on the x axis (isValueX) or the y axis */
    String a(double value, boolean isValueX);

    /** told the viewport whose values it will format, when it is set on a graph */
    void a(h viewport);
}
