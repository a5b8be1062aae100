/*
 * Replaces the graph library's base series: the data points in x order, their
 * ranges, the colour and the graph it is on. The app sets no tap listener (OnDataPointTapListener), so drawn points are
 * not kept and a tap is not handled.
 */
package com.jjoe64.graphview.series;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSeries<E extends DataPointInterface> implements Series<E> {
    private final List<E> data = new ArrayList<>();
    private int color = 0xff0077cc;
    private GraphView graph;

    public BaseSeries() {
    }

    /**
     * The library rejects x values that are not in ascending order with an
     * IllegalArgumentException; here the order is not checked, though the x range getters read the
     * first and last points.
     */
    public BaseSeries(E[] data) {
        Collections.addAll(this.data, data);
    }

    /** the points whose x lies from from to until */
    @Override
    public Iterator<E> getValues(double from, double until) {
        List<E> shown = new ArrayList<>();
        for (E point : data) {
            if (point.getX() >= from && point.getX() <= until) {
                shown.add(point);
            }
        }
        return shown.iterator();
    }

    @Override
    public void onGraphViewAttached(GraphView graphView) {
        graph = graphView;
    }

    /** a tap at x, y of the view */
    @Override
    public void onTap(float x, float y) {
    }

    /** a point drawn at x, y of the view */
    protected void registerDataPoint(float x, float y, E point) {
    }

    /** a new drawing pass starts: the points drawn before are gone */
    protected void resetDataPoints() {
    }

    /** lowest x */
    @Override
    public double getLowestValueX() {
        return data.isEmpty() ? 0 : data.get(0).getX();
    }

    /** highest x */
    @Override
    public double getHighestValueX() {
        return data.isEmpty() ? 0 : data.get(data.size() - 1).getX();
    }

    /** lowest y */
    @Override
    public double getLowestValueY() {
        double min = Double.MAX_VALUE;
        for (E point : data) {
            min = Math.min(min, point.getY());
        }
        return data.isEmpty() ? 0 : min;
    }

    /** highest y */
    @Override
    public double getHighestValueY() {
        double max = -Double.MAX_VALUE;
        for (E point : data) {
            max = Math.max(max, point.getY());
        }
        return data.isEmpty() ? 0 : max;
    }

    /** title: the app sets none */
    @Override
    public String getTitle() {
        // Always null here, while the library returns the title set on the series.
        return null;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        if (graph != null) {
            graph.invalidate();
        }
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }
}
