/*
 * Renders GraphView into real bitmaps under Robolectric's native graphics mode and checks
 * individual pixels. graph lays a 400×200 view out and draw paints it onto a transparent bitmap of
 * the same size. rainGraph configures a filled line series with a fixed 0 to 100 y range and no
 * grid or horizontal labels, so only the series leaves colour. Every position is computed from the
 * graph's content rectangle rather than fixed pixels.
 */
package com.jjoe64.graphview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J3's graphs, drawn for real: the rain area (e.java as HomeFragment sets it up) and the temperature values. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphDrawTest {

	private static final int LINE = Color.RED;
	private static final int FILL = Color.BLUE;

	private static GraphView graph() {
		GraphView graph = new GraphView(RuntimeEnvironment.getApplication());
		graph.layout(0, 0, 400, 200);
		return graph;
	}

	private static Bitmap draw(GraphView graph) {
		// Pixels the graph does not paint stay 0, which the tests read as nothing drawn.
		Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A rain graph set up as HomeFragment sets it up, one point per rain value at x 0, 1, 2... */
	private static GraphView rainGraph(double... rain) {
		DataPoint[] points = new DataPoint[rain.length];
		for (int i = 0; i < rain.length; i++) {
			points[i] = new DataPoint(i, rain[i]);
		}
		LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points);
		series.setDrawBackground(true);
		series.setBackgroundColor(FILL);
		series.setColor(LINE);
		GraphView graph = graph();
		graph.addSeries(series);
		graph.getViewport().setYAxisBoundsManual(true);
		graph.getViewport().setMinY(0.0D);
		graph.getViewport().setMaxY(100.0D);
		graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
		graph.getGridLabelRenderer().setGridColor(0);
		graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
		return graph;
	}

	@Test
	public void lineRunsThroughThePointsWithItsAreaBelow() {
		GraphView graph = rainGraph(20, 80, 50);
		Bitmap bitmap = draw(graph);
		int left = graph.getGraphContentLeft() + 1, top = graph.getGraphContentTop();
		int width = graph.getGraphContentWidth(), height = graph.getGraphContentHeight();
		// The middle x is the point (1, 80), and 80 on a 0 to 100 range sits 20% of the height
		// below the top. The stroke reaches two pixels above that row, the fill lies below it, and
		// ten pixels above is empty.
		int x = left + width / 2, y = top + (int) (height * 0.2);
		assertEquals(LINE, bitmap.getPixel(x, y - 2));
		assertEquals(FILL, bitmap.getPixel(x, y + height / 2));
		assertEquals(0, bitmap.getPixel(x, y - 10));
		// Three quarters across lies halfway between 80 and 50, a value of 65, so the line is 35%
		// down: half the height minus 15%. At that x the 20% row is empty.
		assertEquals(LINE, bitmap.getPixel(left + width * 3 / 4, top + height / 2 - (int) (height * 0.15) - 2));
		assertEquals(0, bitmap.getPixel(left + width * 3 / 4, top + (int) (height * 0.2)));
	}

	@Test
	public void pointAboveTheManualRangeIsClippedAtTheTop() {
		// 150 exceeds the manual maximum of 100. Nothing is drawn four rows above the content top,
		// yet the line still shows in the row just above it and the fill starts right under the
		// top.
		GraphView graph = rainGraph(20, 150, 20);
		Bitmap bitmap = draw(graph);
		int top = graph.getGraphContentTop();
		int lineInTopRow = 0;
		for (int x = graph.getGraphContentLeft(); x < 400; x++) {
			assertEquals(0, bitmap.getPixel(x, top - 4));
			lineInTopRow += bitmap.getPixel(x, top - 1) == LINE ? 1 : 0;
		}
		assertTrue(lineInTopRow > 0);
		assertEquals(FILL, bitmap.getPixel(graph.getGraphContentLeft() + graph.getGraphContentWidth() / 2, top + 2));
	}

	@Test
	public void valuesAreWrittenInDegreesAboveInvisibleBars() {
		GraphView graph = graph();
		BarGraphSeries<DataPoint> bars = new BarGraphSeries<>(new DataPoint[] {
				new DataPoint(0, 20.49), new DataPoint(1, 12.49), new DataPoint(2, 5.49)});
		graph.addSeries(bars);
		graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
		// The formatter gives x an empty string and y a truncated whole number with a degree sign,
		// so 12.49 prints as 12°.
		graph.getGridLabelRenderer().setNumHorizontalLabels(3);
		graph.getGridLabelRenderer().setHorizontalLabelsColor(0);
		bars.setDrawValuesOnTop(true);
		graph.getGridLabelRenderer().setLabelFormatter(new LabelFormatter() {
			@Override
			public String formatLabel(double value, boolean isValueX) {
				return isValueX ? "" : (int) value + "°";
			}

			@Override
			public void setViewport(Viewport viewport) {
			}
		});
		// Values are drawn in colour -1 at size 20, while every bar gets colour 0, so only the
		// value text is visible.
		bars.setValuesOnTopColor(-1);
		bars.setValuesOnTopSize(20f);
		bars.setValueDependentColor(new ValueDependentColor<DataPoint>() {
			@Override
			public int get(DataPoint data) {
				return 0;
			}
		});
		// Drawing twice, with and without the values, isolates the text as the pixels that differ.
		Bitmap withValues = draw(graph);
		bars.setDrawValuesOnTop(false);
		Bitmap without = draw(graph);

		int left = graph.getGraphContentLeft(), width = graph.getGraphContentWidth();
		int mid = left + width / 2, quarter = width / 4;
		int barTop = graph.getGraphContentTop() + graph.getGraphContentHeight() * 8 / 15;
		int minX = 400, maxX = -1, maxY = -1;
		// Only the middle half of the width is scanned, so just the middle bar's label is
		// measured.
		for (int x = mid - quarter; x < mid + quarter; x++) {
			for (int y = 0; y < 200; y++) {
				if (withValues.getPixel(x, y) != without.getPixel(x, y)) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					maxY = Math.max(maxY, y);
				}
			}
		}
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextSize(20f);
		// The label's box must be as wide as 12° in a 20-pixel anti-aliased paint, not as wide as
		// the raw 12.49. It must be centred on the middle within 3 pixels and lie entirely above
		// barTop.
		assertEquals(text.measureText("12°"), maxX - minX + 1, 3);
		assertNotEquals(text.measureText("12.49"), maxX - minX + 1, 3);
		assertEquals(mid, (minX + maxX) / 2, 3);
		assertTrue(maxY < barTop);
		// Without values, two columns at different x carry the same pixels on every row, so the
		// colour-0 bars leave nothing visible.
		for (int y = 0; y < 200; y++) {
			assertEquals(without.getPixel(left + quarter, y), without.getPixel(mid + 3, y));
		}
	}
}
