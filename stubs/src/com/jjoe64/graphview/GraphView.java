/*
 * Replaces the graph library's GraphView: a view that draws its grid and labels, then each of its
 * series, inside the plot area (getGraphContent*). Every series is drawn on the first scale.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jjoe64.graphview.series.Series;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {
    final List<Series<?>> series = new ArrayList<>();
    private final Viewport viewport = new Viewport(this);
    private final SecondScale secondScale = new SecondScale();
    private final GridLabelRenderer labels;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = new GridLabelRenderer(this);
    }

    /** A second y scale holds no series here, so it shows the first scale's y range. */
    public final class SecondScale {
        /** lowest y */
        public double getMinY(boolean dataRange) {
            return viewport.getMinY(dataRange);
        }

        /** highest y */
        public double getMaxY(boolean dataRange) {
            return viewport.getMaxY(dataRange);
        }
    }

    public Viewport getViewport() {
        return viewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return labels;
    }

    public SecondScale getSecondScale() {
        return secondScale;
    }

    /** adds a series and tells it its graph */
    public void addSeries(Series<?> s) {
        series.add(s);
        s.onGraphViewAttached(this);
        invalidate();
    }

    /** removes all series */
    public void removeAllSeries() {
        series.clear();
        invalidate();
    }

    public int getGraphContentLeft() {
        return Math.max(getPaddingLeft(), labels.leftSpace());
    }

    public int getGraphContentTop() {
        return Math.max(getPaddingTop(), labels.topSpace());
    }

    public int getGraphContentWidth() {
        return getWidth() - getPaddingRight() - getGraphContentLeft();
    }

    public int getGraphContentHeight() {
        return getHeight() - Math.max(getPaddingBottom(), labels.bottomSpace()) - getGraphContentTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        labels.draw(canvas);
        for (Series<?> s : series) {
            s.draw(this, canvas, false);
        }
    }
}
