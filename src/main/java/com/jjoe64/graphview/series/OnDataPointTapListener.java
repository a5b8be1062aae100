/*
 * Callback interface that receives a tapped series and one of its points.
 */
package com.jjoe64.graphview.series;

public interface OnDataPointTapListener {
    /**
     * Receives a series together with one of its data points.
     */
    void onTap(Series series, DataPointInterface dataPoint);
}
