/*
 * Replaces the graph library's data point class (shrunk name "b.c").
 */
package com.jjoe64.graphview.b;

public class c implements d {
    private final double x;
    private final double y;

    public c(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double a() {
        return x;
    }

    @Override
    public double b() {
        return y;
    }
}
