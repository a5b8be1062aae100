package com.jjoe64.graphview.b;

import android.graphics.Canvas;

import com.jjoe64.graphview.GraphView;

import java.util.Iterator;

/**
 * generic interface for series
 * which displays the data in the graph
 */
public interface g<E extends d> {

    /**
     * returns the iterator for the data between the
     * given x-values.
     *
     * @param from smallest x-value for the desired area
     * @param until biggest x-value for the desired area
     */
    Iterator<E> a(double from, double until);

    /**
     * This is separate from the three-argument a, which does the drawing. This one receives only
     * the graph.
     */
    void a(GraphView graphView);

    /**
     * draws the series onto the canvas
     *
     * @param graphView
     * @param canvas
     * @param isSecondScale true when the paint is for the second scale
     */
    void a(GraphView graphView, Canvas canvas, boolean isSecondScale);

    void b(float x, float y);

    double c();

    double d();

    double e();

    double f();

    String g();

    /**
     * @return the color of the series
     */
    int h();

    boolean i();
}
