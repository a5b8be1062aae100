/*
 * Replaces the graph library's data point class.
 */
package com.jjoe64.graphview.series;

/**
 * Not Serializable here, unlike the library's.
 */
public class DataPoint implements DataPointInterface {
    private final double x;
    private final double y;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }
}
