/*
 * Replaces the graph library's base series (shrunk name "b.b"): the data points in x order, their
 * ranges, the colour and the graph it is on. The app sets no tap listener (f), so drawn points are
 * not kept and a tap is not handled.
 */
package com.jjoe64.graphview.b;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class b<E extends d> implements g<E> {
    private final List<E> data = new ArrayList<>();
    private int color = 0xff0077cc;
    private GraphView graph;

    public b() {
    }

    public b(E[] data) {
        Collections.addAll(this.data, data);
    }

    /** the points whose x lies from from to until */
    @Override
    public Iterator<E> a(double from, double until) {
        List<E> shown = new ArrayList<>();
        for (E point : data) {
            if (point.a() >= from && point.a() <= until) {
                shown.add(point);
            }
        }
        return shown.iterator();
    }

    @Override
    public void a(GraphView graphView) {
        graph = graphView;
    }

    /** a tap at x, y of the view */
    @Override
    public void b(float x, float y) {
    }

    /** a point drawn at x, y of the view */
    protected void a(float x, float y, E point) {
    }

    /** a new drawing pass starts: the points drawn before are gone */
    protected void b() {
    }

    /** lowest x */
    @Override
    public double c() {
        return data.isEmpty() ? 0 : data.get(0).a();
    }

    /** highest x */
    @Override
    public double d() {
        return data.isEmpty() ? 0 : data.get(data.size() - 1).a();
    }

    /** lowest y */
    @Override
    public double e() {
        double min = Double.MAX_VALUE;
        for (E point : data) {
            min = Math.min(min, point.b());
        }
        return data.isEmpty() ? 0 : min;
    }

    /** highest y */
    @Override
    public double f() {
        double max = -Double.MAX_VALUE;
        for (E point : data) {
            max = Math.max(max, point.b());
        }
        return data.isEmpty() ? 0 : max;
    }

    /** title: the app sets none */
    @Override
    public String g() {
        return null;
    }

    @Override
    public int h() {
        return color;
    }

    public void b(int color) {
        this.color = color;
        if (graph != null) {
            graph.invalidate();
        }
    }

    @Override
    public boolean i() {
        return data.isEmpty();
    }
}
