/*
 * Replaces the graph library's static labels formatter (shrunk name "a.a_2"): fixed texts for the
 * x labels, spread evenly over the x range; y values, and x values while no texts are set, as
 * plain numbers. Also the graphs' default formatter.
 */
package com.jjoe64.graphview.a;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.c;
import com.jjoe64.graphview.h;

import java.text.NumberFormat;

public class a_2 implements c {
    private final NumberFormat number = NumberFormat.getNumberInstance();
    private h viewport;
    private String[] xLabels;

    public a_2(GraphView graphView) {
        viewport = graphView.getViewport();
        number.setMaximumFractionDigits(2);
    }

    /** the x labels, first at the lowest x, last at the highest; a null entry shows nothing */
    public void a(String[] labels) {
        xLabels = labels;
    }

    @Override
    public String a(double value, boolean isValueX) {
        if (!isValueX || xLabels == null || xLabels.length == 0) {
            return number.format(value);
        }
        double minX = viewport.a(false);
        int index = (int) Math.round((value - minX) / (viewport.b(false) - minX) * (xLabels.length - 1));
        String label = xLabels[Math.max(0, Math.min(index, xLabels.length - 1))];
        return label == null ? "" : label;
    }

    @Override
    public void a(h viewport) {
        this.viewport = viewport;
    }
}
