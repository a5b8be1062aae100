/*
 * Replaces the graph library's viewport: the x and y ranges a graph shows.
 * x always spans its series' data; y does too unless set by hand. The boolean of the four range
 * getters asks for the data's own range (true) instead of the one shown (false); they differ only
 * for a y range set by hand. An empty or single-valued range is widened to one unit.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.series.Series;

public class Viewport {
    private final GraphView graph;
    private boolean manualY;
    private double minY;
    private double maxY;

    Viewport(GraphView graph) {
        this.graph = graph;
    }

    /** {lowest x, highest x, lowest y, highest y} over the non-empty series */
    private double[] data() {
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Series<?> s : graph.series) {
            if (!s.isEmpty()) {
                r[0] = Math.min(r[0], s.getLowestValueX());
                r[1] = Math.max(r[1], s.getHighestValueX());
                r[2] = Math.min(r[2], s.getLowestValueY());
                r[3] = Math.max(r[3], s.getHighestValueY());
            }
        }
        if (r[0] > r[1]) {
            r = new double[4];
        }
        return r;
    }

    /** lowest x */
    public double getMinX(boolean dataRange) {
        // dataRange is ignored here: x always spans the series' data, while the library's viewport
        // can show a narrower, scrolled or hand-set x range when it is false.
        return data()[0];
    }

    /** highest x */
    public double getMaxX(boolean dataRange) {
        double[] r = data();
        return r[1] > r[0] ? r[1] : r[0] + 1;
    }

    /** lowest y */
    public double getMinY(boolean dataRange) {
        return manualY && !dataRange ? minY : data()[2];
    }

    /** highest y */
    public double getMaxY(boolean dataRange) {
        if (manualY && !dataRange) {
            return maxY;
        }
        double[] r = data();
        return r[3] > r[2] ? r[3] : r[2] + 1;
    }

    /** the y range is the one set by setMinY and setMaxY */
    public void setYAxisBoundsManual(boolean manual) {
        manualY = manual;
    }

    /** lowest y, when set by hand */
    public void setMinY(double y) {
        minY = y;
    }

    /** highest y, when set by hand */
    public void setMaxY(double y) {
        maxY = y;
    }
}
