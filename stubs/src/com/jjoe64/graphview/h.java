/*
 * Replaces the graph library's viewport (shrunk name "h"): the x and y ranges a graph shows.
 * x always spans its series' data; y does too unless set by hand. The boolean of the four range
 * getters asks for the data's own range (true) instead of the one shown (false); they differ only
 * for a y range set by hand. An empty or single-valued range is widened to one unit.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.b.g;

public class h {
    private final GraphView graph;
    private boolean manualY;
    private double minY;
    private double maxY;

    h(GraphView graph) {
        this.graph = graph;
    }

    /** {lowest x, highest x, lowest y, highest y} over the non-empty series */
    private double[] data() {
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (g<?> s : graph.series) {
            if (!s.i()) {
                r[0] = Math.min(r[0], s.c());
                r[1] = Math.max(r[1], s.d());
                r[2] = Math.min(r[2], s.e());
                r[3] = Math.max(r[3], s.f());
            }
        }
        if (r[0] > r[1]) {
            r = new double[4];
        }
        return r;
    }

    /** lowest x */
    public double a(boolean dataRange) {
        return data()[0];
    }

    /** highest x */
    public double b(boolean dataRange) {
        double[] r = data();
        return r[1] > r[0] ? r[1] : r[0] + 1;
    }

    /** lowest y */
    public double c(boolean dataRange) {
        return manualY && !dataRange ? minY : data()[2];
    }

    /** highest y */
    public double d(boolean dataRange) {
        if (manualY && !dataRange) {
            return maxY;
        }
        double[] r = data();
        return r[3] > r[2] ? r[3] : r[2] + 1;
    }

    /** the y range is the one set by b(double) and a(double) */
    public void e(boolean manual) {
        manualY = manual;
    }

    /** lowest y, when set by hand */
    public void b(double y) {
        minY = y;
    }

    /** highest y, when set by hand */
    public void a(double y) {
        maxY = y;
    }
}
