/*
 * Interface for a series drawn on a graph. The graph is handed over once through
 * onGraphViewAttached, and draw then paints the series, optionally against the second scale.
 * getValues yields the points inside an x range. The lowest and highest getters give the bounds of
 * the data, and onTap receives raw touch coordinates.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;

import com.jjoe64.graphview.GraphView;

import java.util.Iterator;

/**
 * generic interface for series
 * which displays the data in the graph
 */
public interface Series<E extends DataPointInterface> {

    /**
     * returns the iterator for the data between the
     * given x-values.
     *
     * @param from smallest x-value for the desired area
     * @param until biggest x-value for the desired area
     */
    Iterator<E> getValues(double from, double until);

    /**
     * This is separate from draw, which does the drawing. This one receives only
     * the graph.
     */
    void onGraphViewAttached(GraphView graphView);

    /**
     * draws the series onto the canvas
     *
     * @param graphView
     * @param canvas
     * @param isSecondScale true when the paint is for the second scale
     */
    void draw(GraphView graphView, Canvas canvas, boolean isSecondScale);

    void onTap(float x, float y);

    double getLowestValueX();

    double getHighestValueX();

    double getLowestValueY();

    double getHighestValueY();

    String getTitle();

    /**
     * @return the color of the series
     */
    int getColor();

    boolean isEmpty();
}
