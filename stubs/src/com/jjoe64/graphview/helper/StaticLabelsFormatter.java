/*
 * Replaces the graph library's static labels formatter: fixed texts for the
 * x labels, spread evenly over the x range; y values, and x values while no texts are set, as
 * plain numbers. Also the graphs' default formatter.
 */
package com.jjoe64.graphview.helper;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.Viewport;

import java.text.NumberFormat;

public class StaticLabelsFormatter implements LabelFormatter {
    private final NumberFormat number = NumberFormat.getNumberInstance();
    private Viewport viewport;
    private String[] xLabels;

    public StaticLabelsFormatter(GraphView graphView) {
        viewport = graphView.getViewport();
        number.setMaximumFractionDigits(2);
    }

    /** the x labels, first at the lowest x, last at the highest; a null entry shows nothing */
    public void setHorizontalLabels(String[] labels) {
        xLabels = labels;
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        if (!isValueX || xLabels == null || xLabels.length == 0) {
            return number.format(value);
        }
        double minX = viewport.getMinX(false);
        int index = (int) Math.round((value - minX) / (viewport.getMaxX(false) - minX) * (xLabels.length - 1));
        String label = xLabels[Math.max(0, Math.min(index, xLabels.length - 1))];
        return label == null ? "" : label;
    }

    @Override
    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }
}
