/*
 * Replaces the graph library's bar series: a bar from zero (or the nearer
 * edge of the y range) to each value, centred on the value's x like a line series' point, half
 * the distance between points wide; with values on top, each value is written above the point
 * the bar reaches, through the graph's label formatter as a y value.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.Viewport;

import java.util.Iterator;

public class BarGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {
    private final Paint bar = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean valuesOnTop;
    private ValueDependentColor<E> colors;

    public BarGraphSeries(E[] data) {
        super(data);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** draws the values on top */
    public void setDrawValuesOnTop(boolean valuesOnTop) {
        this.valuesOnTop = valuesOnTop;
    }

    /** the values' colour */
    public void setValuesOnTopColor(int color) {
        text.setColor(color);
    }

    /** the values' text size in pixels */
    public void setValuesOnTopSize(float size) {
        text.setTextSize(size);
    }

    /** each bar's colour, from its point; without it the series colour */
    public void setValueDependentColor(ValueDependentColor<E> colors) {
        this.colors = colors;
    }

    @Override
    public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        // isSecondScale is ignored: bars are always drawn against the main viewport, while the
        // library draws them against the graph's second scale when it is true.
        Viewport vp = graphView.getViewport();
        double minX = vp.getMinX(false);
        double maxX = vp.getMaxX(false);
        double minY = vp.getMinY(false);
        double maxY = vp.getMaxY(false);
        float left = graphView.getGraphContentLeft();
        float top = graphView.getGraphContentTop();
        float width = graphView.getGraphContentWidth();
        float height = graphView.getGraphContentHeight();
        int count = 0;
        for (Iterator<E> it = getValues(minX, maxX); it.hasNext(); it.next()) {
            count++;
        }
        float half = width / Math.max(1, count - 1) / 4;
        float zero = (float) Math.max(top, Math.min(top + height, top + height - (0 - minY) / (maxY - minY) * height));
        for (Iterator<E> it = getValues(minX, maxX); it.hasNext(); ) {
            E point = it.next();
            float x = (float) (left + (point.getX() - minX) / (maxX - minX) * width);
            float y = (float) Math.max(top, Math.min(top + height, top + height - (point.getY() - minY) / (maxY - minY) * height));
            bar.setColor(colors != null ? colors.get(point) : getColor());
            canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), bar);
            if (valuesOnTop) {
                canvas.drawText(graphView.getGridLabelRenderer().getLabelFormatter().formatLabel(point.getY(), false), x, y - text.getTextSize() / 4, text);
            }
        }
    }
}
