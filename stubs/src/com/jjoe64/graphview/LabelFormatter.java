/*
 * Replaces the graph library's label formatter interface.
 */
package com.jjoe64.graphview;

public interface LabelFormatter {

    /** the label text for a value on the x axis (isValueX) or the y axis */
    String formatLabel(double value, boolean isValueX);

    /** told the viewport whose values it will format, when it is set on a graph */
    void setViewport(Viewport viewport);
}
