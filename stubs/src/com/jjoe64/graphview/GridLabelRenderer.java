/*
 * Replaces the graph library's grid and label renderer. Vertical labels are
 * the y values, left of the plot area; horizontal labels the x values, below it; each set is spread
 * evenly over its range, first label at the lowest value. The labels take the space they need
 * unless the view's padding on that side is wider.
 */
package com.jjoe64.graphview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.jjoe64.graphview.helper.StaticLabelsFormatter;

public class GridLabelRenderer {

    /** grid style: lines at both label sets, only at the vertical labels (horizontal lines), none */
    public enum GridStyle { BOTH, HORIZONTAL, NONE }

    private final GraphView graph;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint grid = new Paint();
    private boolean verticalVisible = true;
    private boolean horizontalVisible = true;
    private int verticalColor = Color.BLACK;
    private int horizontalColor = Color.BLACK;
    private int verticalCount = 5;
    private int horizontalCount = 5;
    private GridStyle style = GridStyle.BOTH;
    private LabelFormatter formatter;

    GridLabelRenderer(GraphView graph) {
        this.graph = graph;
        formatter = new StaticLabelsFormatter(graph);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, graph.getResources().getDisplayMetrics()));
        grid.setColor(Color.LTGRAY);
    }

    /** shows the vertical (y) labels */
    public void setVerticalLabelsVisible(boolean visible) {
        verticalVisible = visible;
    }

    /** shows the horizontal (x) labels */
    public void setHorizontalLabelsVisible(boolean visible) {
        horizontalVisible = visible;
    }

    /** vertical labels' colour */
    public void setVerticalLabelsColor(int color) {
        verticalColor = color;
    }

    /** grid's colour */
    public void setGridColor(int color) {
        grid.setColor(color);
    }

    /** horizontal labels' colour */
    public void setHorizontalLabelsColor(int color) {
        horizontalColor = color;
    }

    /** how many vertical labels */
    public void setNumVerticalLabels(int count) {
        verticalCount = count;
    }

    /** how many horizontal labels */
    public void setNumHorizontalLabels(int count) {
        horizontalCount = count;
    }

    /** labels' text size in pixels */
    public void setTextSize(float size) {
        text.setTextSize(size);
    }

    public void setGridStyle(GridStyle gridStyle) {
        style = gridStyle;
    }

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        formatter = labelFormatter;
        labelFormatter.setViewport(graph.getViewport());
    }

    public LabelFormatter getLabelFormatter() {
        return formatter;
    }

    private String yLabel(int i) {
        Viewport vp = graph.getViewport();
        return formatter.formatLabel(vp.getMinY(false) + (vp.getMaxY(false) - vp.getMinY(false)) * i / Math.max(1, verticalCount - 1), false);
    }

    int leftSpace() {
        float widest = 0;
        for (int i = 0; verticalVisible && i < verticalCount; i++) {
            widest = Math.max(widest, text.measureText(yLabel(i)));
        }
        return widest == 0 ? 0 : (int) (widest + text.getTextSize() / 2);
    }

    /** room above the plot for the top label and for values drawn over the highest point */
    int topSpace() {
        return (int) text.getTextSize();
    }

    int bottomSpace() {
        float size = text.getTextSize();
        return (int) (horizontalVisible ? size * 1.5f : verticalVisible ? size / 2 : 0);
    }

    void draw(Canvas canvas) {
        int left = graph.getGraphContentLeft();
        int top = graph.getGraphContentTop();
        int width = graph.getGraphContentWidth();
        int height = graph.getGraphContentHeight();
        float size = text.getTextSize();
        text.setColor(verticalColor);
        text.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < verticalCount; i++) {
            float y = top + height - height * i / (float) Math.max(1, verticalCount - 1);
            if (style != GridStyle.NONE) {
                canvas.drawLine(left, y, left + width, y, grid);
            }
            if (verticalVisible) {
                canvas.drawText(yLabel(i), left - size / 4, y + size / 3, text);
            }
        }
        Viewport vp = graph.getViewport();
        text.setColor(horizontalColor);
        text.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < horizontalCount; i++) {
            float share = i / (float) Math.max(1, horizontalCount - 1);
            float x = left + width * share;
            if (style == GridStyle.BOTH) {
                canvas.drawLine(x, top, x, top + height, grid);
            }
            if (horizontalVisible) {
                canvas.drawText(formatter.formatLabel(vp.getMinX(false) + (vp.getMaxX(false) - vp.getMinX(false)) * share, true), x, top + height + size * 1.2f, text);
            }
        }
    }
}
