package com.jjoe64.graphview.b;

public interface f {
    /**
     * Receives a series together with one of its data points.
     */
    void a(g series, d dataPoint);
}
