/*
 * Replaces the graph library's GraphView: a view that draws its grid and labels, then each of its
 * series, inside the plot area (getGraphContent*). Every series is drawn on the first scale.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jjoe64.graphview.b.g;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {
    final List<g<?>> series = new ArrayList<>();
    private final h viewport = new h(this);
    private final SecondScale secondScale = new SecondScale();
    private final b_2 labels;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = new b_2(this);
    }

    /** A second y scale holds no series here, so it shows the first scale's y range. */
    public final class SecondScale {
        /** lowest y */
        public double a(boolean dataRange) {
            return viewport.c(dataRange);
        }

        /** highest y */
        public double b(boolean dataRange) {
            return viewport.d(dataRange);
        }
    }

    public h getViewport() {
        return viewport;
    }

    public b_2 getGridLabelRenderer() {
        return labels;
    }

    public SecondScale getSecondScale() {
        return secondScale;
    }

    /** adds a series and tells it its graph */
    public void a(g<?> s) {
        series.add(s);
        s.a(this);
        invalidate();
    }

    /** removes all series */
    public void c() {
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
        for (g<?> s : series) {
            s.a(this, canvas, false);
        }
    }
}
